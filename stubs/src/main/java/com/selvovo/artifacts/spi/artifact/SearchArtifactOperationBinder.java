// Stand-in for the integration host's SDK: binds each search type to its search operation and its definition.
package com.selvovo.artifacts.spi.artifact;

import com.selvovo.artifacts.SearchType;

public interface SearchArtifactOperationBinder {

	void bindSearch(Class<? extends SearchArtifactOperation> operation, SearchType searchType);

	void bindSearchDefinition(Class<? extends DefineSearchDefinitionOperation> definition, SearchType searchType);
}
