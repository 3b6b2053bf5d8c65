/*
 * Lists the objects of a module through its standard view and passes them all to the shared accept
 * path.
 */
package com.selvovo.connector.ibm.doors.search;

import com.selvovo.artifacts.SearchDefinition;
import com.selvovo.artifacts.types.ValueWithLabel;
import com.selvovo.connector.ibm.doors.client.DoorsLongOperationClientProvider;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class DoorsSearchByModuleOperation extends DoorsSearchArtifactOperation {

    @Inject
    private DoorsLongOperationClientProvider doorsClient;

    @Override
    void doPerformSearch(SearchDefinition searchDefinition, SearchResultVisitor visitor) {
        ValueWithLabel module = searchDefinition.getAttributeChecked(DoorsSearchByModuleDefinition.FORMAL_MODULE);
        // Copied into an ArrayList so later steps work on a plain list instead of the returned
        // model list.
        List<com.sodius.mdw.metamodel.doors.Object> objects = new ArrayList<>(doorsClient.get()
                .execute(new FindViewObjectsInModuleOperation(module)));
        accept(searchDefinition, visitor, objects);
    }
}
