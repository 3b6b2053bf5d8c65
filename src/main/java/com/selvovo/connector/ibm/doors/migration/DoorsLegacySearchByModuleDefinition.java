/*
 * Defines the legacy search by module using only the shared required folder-or-project and
 * formal-module fields, with the module field depending on the folder-or-project field.
 */
package com.selvovo.connector.ibm.doors.migration;

import com.selvovo.artifacts.schema.Field;
import com.selvovo.artifacts.spi.artifact.DefineSearchDefinitionOperation;
import com.selvovo.artifacts.types.ValueWithLabel;

public class DoorsLegacySearchByModuleDefinition extends DefineSearchDefinitionOperation {

	public static final Field<ValueWithLabel> FOLDER_OR_PROJECT = DoorsLegacyFieldBuilders
			.createFolderOrProject()
			.create();

	public static final Field<ValueWithLabel> FORMAL_MODULE = DoorsLegacyFieldBuilders.createFormalModule()
			.dependsOn(FOLDER_OR_PROJECT).create();

}
