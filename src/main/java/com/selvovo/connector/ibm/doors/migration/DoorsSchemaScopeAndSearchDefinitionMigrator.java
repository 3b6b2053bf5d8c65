/*
 * Rewrites an entity's legacy formal-module value into the current formal-module field. Entities
 * whose schema already has the current field are skipped. Otherwise the module ID is read from the
 * legacy attribute and looked up among the provider's options for the migrated entity, and a new
 * option is created when none has that ID.
 */
package com.selvovo.connector.ibm.doors.migration;

import com.selvovo.artifacts.Entity;
import com.selvovo.artifacts.MutableEntity;
import com.selvovo.artifacts.spi.ArtifactOptionsProvider;
import com.selvovo.artifacts.types.ValueWithLabel;
import com.selvovo.connector.ibm.doors.DoorsFields;

import org.eclipse.jdt.annotation.Nullable;

class DoorsSchemaScopeAndSearchDefinitionMigrator {

	void migrate(Entity oldEntity, MutableEntity migratedEntity, ArtifactOptionsProvider optionsProvider) {
		if (oldEntity.getSchema().hasField(DoorsFields.FORMAL_MODULE)) {
			// already migrated
			return;
		}

		@Nullable
		String oldEntityModuleId = oldEntity.getAttributeChecked(DoorsLegacyFieldTemplates.FORMAL_MODULE).getId();

		migratedEntity.setAttribute(DoorsFields.FORMAL_MODULE,
				getFormalModuleValue(optionsProvider, migratedEntity, oldEntityModuleId));
	}

	private ValueWithLabel getFormalModuleValue(ArtifactOptionsProvider optionsProvider, Entity entity,
			@Nullable String moduleId) {
		return optionsProvider.getOptions(entity, DoorsFields.FORMAL_MODULE).getOrCreateById(moduleId);
	}
}
