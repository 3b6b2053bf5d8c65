/*
 * Migrates a stored DOORS repository entity by filling in an empty password.
 */
package com.selvovo.connector.ibm.doors.migration;

import com.selvovo.artifacts.ArtifactRepository;
import com.selvovo.artifacts.MutableEntity;
import com.selvovo.artifacts.schema.RepositoryFields;
import com.selvovo.artifacts.spi.migration.MigrateEntityOperation;

public class DoorsMigrateArtifactRepositoryOperation extends MigrateEntityOperation<ArtifactRepository> {

	@Override
	protected void migrate(ArtifactRepository oldEntity, MutableEntity migratedEntity) {
		migrateEmptyPassword(oldEntity, migratedEntity);

	}

	/**
	 * Checks the old entity rather than the migrated one and sets nothing when the old password is
	 * non-empty. A second run therefore sees the placeholder as a set password and leaves it
	 * alone.
	 */
	private void migrateEmptyPassword(ArtifactRepository oldEntity, MutableEntity migratedEntity) {
		if (oldEntity.isAttributeEmpty(RepositoryFields.PASSWORD)) {
			/* an empty password is replaced by a fixed placeholder value */
			migratedEntity.setAttribute(RepositoryFields.PASSWORD, "nopassword");
		}
	}
}
