/*
 * Migrates a stored search definition through the same migrator used for schema scopes, passing
 * the injected options provider so the legacy module ID can be resolved to a current option.
 */
package com.selvovo.connector.ibm.doors.migration;

import com.selvovo.artifacts.MutableEntity;
import com.selvovo.artifacts.SearchDefinition;
import com.selvovo.artifacts.spi.ArtifactOptionsProvider;
import com.selvovo.artifacts.spi.migration.MigrateEntityOperation;

import javax.inject.Inject;

public class DoorsMigrateSearchDefinitionOperation extends MigrateEntityOperation<SearchDefinition> {

	@Inject
	private ArtifactOptionsProvider optionsProvider;

	@Override
	protected void migrate(SearchDefinition oldEntity, MutableEntity migratedEntity) {
		new DoorsSchemaScopeAndSearchDefinitionMigrator().migrate(oldEntity, migratedEntity, optionsProvider);
	}

}
