/*
 * Declares the legacy DOORS schema scope as a required folder-or-project field and a required
 * formal-module field that depends on it.
 */
package com.selvovo.connector.ibm.doors.migration;

import com.selvovo.artifacts.schema.Field;
import com.selvovo.artifacts.spi.artifact.DefineArtifactSchemaScopeOperation;
import com.selvovo.artifacts.spi.schema.Fields;
import com.selvovo.artifacts.types.ValueWithLabel;

public class DoorsLegacyArtifactSchemaScope extends DefineArtifactSchemaScopeOperation {

	public static final Field<ValueWithLabel> FOLDER_OR_PROJECT = Fields.newValueWithLabelField().mapsTo(
			DoorsLegacyFieldTemplates.FOLDER_OR_PROJECT).required().create();

	/**
	 * Declared after FOLDER_OR_PROJECT so that static initialisation has already set the field
	 * passed to dependsOn.
	 */
	public static final Field<ValueWithLabel> FORMAL_MODULE = Fields.newValueWithLabelField()
			.mapsTo(DoorsLegacyFieldTemplates.FORMAL_MODULE).required().dependsOn(FOLDER_OR_PROJECT).create();

}
