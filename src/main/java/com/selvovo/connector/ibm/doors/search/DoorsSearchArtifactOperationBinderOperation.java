/*
 * Registers the four search types with the framework: for each type it binds the operation that
 * runs the search and the definition class that describes its inputs, so each type is paired with
 * exactly one of each. By-module, by-view, by-time and by-formatted-ID are bound in that order,
 * operation first, using the constants from the search-type list.
 */
package com.selvovo.connector.ibm.doors.search;

import com.selvovo.artifacts.spi.artifact.SearchArtifactOperationBinder;
import com.selvovo.artifacts.spi.artifact.SearchArtifactOperationBinderOperation;

public class DoorsSearchArtifactOperationBinderOperation extends SearchArtifactOperationBinderOperation {

    @Override
    protected void bind(SearchArtifactOperationBinder binder) {
        binder.bindSearch(DoorsSearchByModuleOperation.class, DoorsListArtifactSearchTypesOperation.BY_MODULE);
        binder.bindSearchDefinition(DoorsSearchByModuleDefinition.class,
                DoorsListArtifactSearchTypesOperation.BY_MODULE);

        binder.bindSearch(DoorsSearchByViewOperation.class, DoorsListArtifactSearchTypesOperation.BY_VIEW);
        binder.bindSearchDefinition(DoorsSearchByViewDefinition.class, DoorsListArtifactSearchTypesOperation.BY_VIEW);

        binder.bindSearch(DoorsSearchByTimeOperation.class, DoorsListArtifactSearchTypesOperation.BY_TIME);
        binder.bindSearchDefinition(DoorsSearchByTimeDefinition.class, DoorsListArtifactSearchTypesOperation.BY_TIME);

        binder.bindSearch(DoorsSearchByFormattedIdOperation.class, DoorsListArtifactSearchTypesOperation.BY_FORMATTED_ID);
        binder.bindSearchDefinition(DoorsSearchByFormattedIdDefinition.class,
                DoorsListArtifactSearchTypesOperation.BY_FORMATTED_ID);
    }

}
