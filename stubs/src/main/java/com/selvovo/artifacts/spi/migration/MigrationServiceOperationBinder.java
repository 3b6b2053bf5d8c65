// Stand-in for the integration host's SDK: binds the migrations of repositories, schema scopes and search definitions.
package com.selvovo.artifacts.spi.migration;

import com.selvovo.artifacts.ArtifactRepository;
import com.selvovo.artifacts.ArtifactSchemaScope;
import com.selvovo.artifacts.SearchDefinition;
import com.selvovo.artifacts.SearchType;
import com.selvovo.artifacts.spi.artifact.DefineArtifactSchemaScopeOperation;
import com.selvovo.artifacts.spi.artifact.DefineSearchDefinitionOperation;

public interface MigrationServiceOperationBinder {

	void bindMigrateArtifactRepositoryTo(Class<? extends MigrateEntityOperation<ArtifactRepository>> operation);

	/**
	 * @param legacyScope defines the schema the old scopes are read with
	 */
	void bindMigrateArtifactSchemaScopeTo(Class<? extends MigrateEntityOperation<ArtifactSchemaScope>> operation,
			Class<? extends DefineArtifactSchemaScopeOperation> legacyScope);

	/**
	 * @param legacyDefinition defines the schema the old definitions of the search type are read with
	 */
	void bindMigrateSearchDefinitionTo(SearchType searchType,
			Class<? extends MigrateEntityOperation<SearchDefinition>> operation,
			Class<? extends DefineSearchDefinitionOperation> legacyDefinition);
}
