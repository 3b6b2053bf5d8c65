/*
 * Runs a search that reads a formal module and a view from the definition, has the long-operation
 * DOORS client find the view's objects in that module, and passes them to the inherited accept
 * step.
 */
package com.selvovo.connector.ibm.doors.search;

import com.selvovo.artifacts.SearchDefinition;
import com.selvovo.artifacts.spi.artifact.SearchArtifactOperation;
import com.selvovo.artifacts.types.ValueWithLabel;
import com.selvovo.connector.ibm.doors.client.DoorsLongOperationClientProvider;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class DoorsSearchByViewOperation extends DoorsSearchArtifactOperation {

	@Inject
	private DoorsLongOperationClientProvider doorsClient;

	@Override
	void doPerformSearch(SearchDefinition searchDefinition, SearchArtifactOperation.SearchResultVisitor visitor) {
		ValueWithLabel module = searchDefinition
				.getAttributeChecked(DoorsSearchByViewDefinition.FORMAL_MODULE);
		ValueWithLabel view = searchDefinition.getAttributeChecked(DoorsSearchByViewDefinition.VIEW);

		// The whole module value is passed, but only the view's id; the returned objects are
		// copied into a new list before acceptance.
		List<com.sodius.mdw.metamodel.doors.Object> objects = new ArrayList<com.sodius.mdw.metamodel.doors.Object>(
				doorsClient.get()
						.execute(new FindViewObjectsInModuleOperation(module, view.getId())));

		accept(searchDefinition, visitor, objects);
	}

}
