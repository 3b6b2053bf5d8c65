/*
 * Migrates a stored artifact schema scope by passing it, with the injected options provider, to
 * the migrator shared with search definitions, which rewrites the legacy formal-module value.
 */
package com.selvovo.connector.ibm.doors.migration;

import com.selvovo.artifacts.ArtifactSchemaScope;
import com.selvovo.artifacts.MutableEntity;
import com.selvovo.artifacts.spi.ArtifactOptionsProvider;
import com.selvovo.artifacts.spi.migration.MigrateEntityOperation;

import javax.inject.Inject;

public class DoorsMigrateArtifactSchemaScopeOperation extends MigrateEntityOperation<ArtifactSchemaScope> {

	@Inject
	private ArtifactOptionsProvider optionsProvider;

	@Override
	protected void migrate(ArtifactSchemaScope oldEntity, MutableEntity migratedEntity) {
		new DoorsSchemaScopeAndSearchDefinitionMigrator().migrate(oldEntity, migratedEntity, optionsProvider);
	}
}
