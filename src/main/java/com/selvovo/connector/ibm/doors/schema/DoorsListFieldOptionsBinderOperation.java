/*
 * Registers which options-listing operation serves which field or field template in three
 * contexts: a schema scope, a concrete artifact and a search definition. Each context works by
 * calling bind on the supplied binder. The schema-scope and search paths bind both the legacy and
 * the current folder and formal-module templates, so options resolve under either schema
 * generation. The artifact path binds only fields that carry options. The search path also picks
 * the legacy or current view listing from the search schema.
 */
package com.selvovo.connector.ibm.doors.schema;

import com.selvovo.artifacts.Artifact;
import com.selvovo.artifacts.ArtifactSchemaScope;
import com.selvovo.artifacts.SearchDefinition;
import com.selvovo.artifacts.schema.Field;
import com.selvovo.artifacts.schema.FieldIterable;
import com.selvovo.artifacts.schema.FieldPredicates;
import com.selvovo.artifacts.spi.ListFieldOptionsOperationBinder;
import com.selvovo.artifacts.spi.artifact.ListArtifactFieldOptionsOperationBinderOperation;
import com.selvovo.connector.ibm.doors.DoorsFieldTemplates;
import com.selvovo.connector.ibm.doors.DoorsFields;
import com.selvovo.connector.ibm.doors.migration.DoorsLegacyFieldTemplates;
import com.selvovo.connector.ibm.doors.migration.DoorsLegacyListViewOptionsOperation;
import com.selvovo.connector.ibm.doors.migration.DoorsLegacySearchByViewDefinition;
import com.selvovo.connector.ibm.doors.search.DoorsSearchByTimeDefinition;
import com.selvovo.connector.ibm.doors.search.DoorsSearchByViewDefinition;

public class DoorsListFieldOptionsBinderOperation extends ListArtifactFieldOptionsOperationBinderOperation {

	@Override
	protected void bindListFieldOptionsOperations(ArtifactSchemaScope schemaScope,
			ListFieldOptionsOperationBinder binder) {
		// Legacy templates are bound before the current ones; both stay registered, so scopes
		// built from either template set get the same folder and module listings.
		bindLegacySchemaScopeListFieldOptionsOperations(binder);
		binder.bind(DoorsListFolderOptionsOperation.class, DoorsFieldTemplates.FOLDER_OR_PROJECT);
		binder.bind(DoorsListFormalModuleOptionsOperation.class, DoorsFieldTemplates.FORMAL_MODULE);
	}

	private void bindLegacySchemaScopeListFieldOptionsOperations(ListFieldOptionsOperationBinder binder) {
		binder.bind(DoorsListFolderOptionsOperation.class, DoorsLegacyFieldTemplates.FOLDER_OR_PROJECT);
		binder.bind(DoorsListFormalModuleOptionsOperation.class, DoorsLegacyFieldTemplates.FORMAL_MODULE);
	}

	@Override
	protected void bindListFieldOptionsOperations(Artifact artifact, ListFieldOptionsOperationBinder binder) {
		// Each field is matched by its template first, then against CREATED_THRU, and any other
		// option-bearing field falls back to the generic enumeration listing. Folder and module
		// fields are bound by template rather than by the field itself.
		for (Field<?> field : FieldIterable.from(artifact).filter(FieldPredicates.hasOptions()).toList()) {
			if (DoorsFieldTemplates.FOLDER_OR_PROJECT.equals(field.getFieldTemplate())) {
				binder.bind(DoorsListFolderOptionsOperation.class, DoorsFieldTemplates.FOLDER_OR_PROJECT);
			} else if (DoorsFieldTemplates.FORMAL_MODULE.equals(field.getFieldTemplate())) {
				binder.bind(DoorsListFormalModuleOptionsOperation.class, DoorsFieldTemplates.FORMAL_MODULE);
			} else if (DoorsFields.CREATED_THRU.equals(field)) {
				binder.bind(DoorsListCreatedThruOptionsOperation.class, field);
			} else {
				binder.bind(DoorsListEnumerationOptionsOperation.class, field);
			}
		}
	}

	@Override
	protected void bindListFieldOptionsOperations(SearchDefinition searchDefinition,
			ListFieldOptionsOperationBinder binder) {
		// The view binding depends on the search schema, while the module, folder and time
		// bindings below are registered for every search definition.
		bindListViewOptionsOperation(searchDefinition, binder);

		binder.bind(DoorsListFormalModuleOptionsOperation.class, DoorsLegacyFieldTemplates.FORMAL_MODULE);
		binder.bind(DoorsListFolderOptionsOperation.class, DoorsLegacyFieldTemplates.FOLDER_OR_PROJECT);
		binder.bind(DoorsListFormalModuleOptionsOperation.class, DoorsFieldTemplates.FORMAL_MODULE);
		// The modified-since criterion of a time-based search gets its own options listing.
		binder.bind(DoorsListByTimeOptionsOperation.class, DoorsSearchByTimeDefinition.MODIFIED_SINCE);
	}

	private void bindListViewOptionsOperation(SearchDefinition searchDefinition,
			ListFieldOptionsOperationBinder binder) {
		// For example, a search schema that lacks FORMAL_MODULE gets the legacy view operation
		// keyed on the legacy VIEW definition; otherwise the current view operation is bound.
		if (isLegacyListFieldOptionsBindingRequired(searchDefinition)) {
			binder.bind(DoorsLegacyListViewOptionsOperation.class, DoorsLegacySearchByViewDefinition.VIEW);
		} else {
			binder.bind(DoorsListViewOptionsOperation.class, DoorsSearchByViewDefinition.VIEW);
		}
	}

	private boolean isLegacyListFieldOptionsBindingRequired(SearchDefinition searchDefinition) {
		return !searchDefinition.getSchema().hasField(DoorsFields.FORMAL_MODULE);
	}
}
