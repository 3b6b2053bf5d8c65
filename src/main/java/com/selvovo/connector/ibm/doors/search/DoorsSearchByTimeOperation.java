/*
 * Lists a module's objects modified after a chosen point and passes them to the shared accept
 * path. It reuses the view-object load, but swaps the reader scope for one that carries a
 * modified-after filter built from the definition's ModifiedSince value.
 */
package com.selvovo.connector.ibm.doors.search;

import com.sodius.mdw.metamodel.doors.connectors.dxl.Filter;
import com.sodius.mdw.metamodel.doors.connectors.dxl.ReaderScope;
import com.selvovo.artifacts.SearchDefinition;
import com.selvovo.artifacts.types.ValueWithLabel;
import com.selvovo.connector.ibm.doors.client.DoorsLongOperationClientProvider;
import com.selvovo.connector.ibm.doors.schema.DoorsListByTimeOptionsOperation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class DoorsSearchByTimeOperation extends DoorsSearchArtifactOperation {

    @Inject
    private DoorsLongOperationClientProvider doorsClient;

    @Override
    void doPerformSearch(SearchDefinition searchDefinition, SearchResultVisitor visitor) {
        ValueWithLabel module = searchDefinition.getAttributeChecked(DoorsSearchByTimeDefinition.FORMAL_MODULE);
        ValueWithLabel since = searchDefinition.getAttributeChecked(DoorsSearchByTimeDefinition.MODIFIED_SINCE);
        List<com.sodius.mdw.metamodel.doors.Object> objects = new ArrayList<>(doorsClient.get()
                .execute(new FindAllObjectsInModuleByTimeOperation(module, since)));
        accept(searchDefinition, visitor, objects);
    }


    /**
     * Inherits the attribute filter and the link loading of the view load; only the scope differs.
     */
    private static class FindAllObjectsInModuleByTimeOperation extends FindViewObjectsInModuleOperation {
        private final ValueWithLabel since;

        FindAllObjectsInModuleByTimeOperation(ValueWithLabel module, ValueWithLabel since) {
            // The parent constructor fixes the view name to the standard view, but the scope set
            // below does not carry it.
            super(module);
            this.since = since;
        }

        @Override
        protected Map<String, Object> createOptions() {
            Map<String, Object> options = super.createOptions();
            // Runs after the parent has put its view scope and puts a new scope under the same
            // key, replacing it.
            setReaderScope(options);
            return options;
        }

        private void setReaderScope(Map<String, Object> options) {
            Filter filter = Filter.builder()
                    .modifiedAfter(DoorsListByTimeOptionsOperation.getLastModifiedSearchDate(since))
                    .build();
            ReaderScope scope = new ReaderScope();
            scope.getItemScope(getModuleQualifiedName())
                    .setFilter(filter);
            options.put("doors.scope", scope);
        }
    }
}
