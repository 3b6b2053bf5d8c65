// Stand-in for the integration host's SDK: migrates an old entity into its migrated copy.
package com.selvovo.artifacts.spi.migration;

import com.selvovo.artifacts.Entity;
import com.selvovo.artifacts.MutableEntity;
import com.selvovo.artifacts.spi.Operation;

public abstract class MigrateEntityOperation<E extends Entity> implements Operation {

	protected abstract void migrate(E oldEntity, MutableEntity migratedEntity);

	public final void call(E oldEntity, MutableEntity migratedEntity) {
		migrate(oldEntity, migratedEntity);
	}
}
