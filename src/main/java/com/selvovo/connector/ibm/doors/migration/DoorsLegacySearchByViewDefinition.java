/*
 * Defines the legacy search by view as a chain of required fields: folder-or-project, then formal
 * module, then view, each depending on the one before it.
 */
package com.selvovo.connector.ibm.doors.migration;

import com.selvovo.artifacts.schema.Field;
import com.selvovo.artifacts.spi.artifact.DefineSearchDefinitionOperation;
import com.selvovo.artifacts.spi.schema.Fields;
import com.selvovo.artifacts.types.ValueWithLabel;

public class DoorsLegacySearchByViewDefinition extends DefineSearchDefinitionOperation {

	public static final Field<ValueWithLabel> FOLDER_OR_PROJECT = DoorsLegacyFieldBuilders
			.createFolderOrProject()
			.create();

	public static final Field<ValueWithLabel> FORMAL_MODULE = DoorsLegacyFieldBuilders.createFormalModule()
			.dependsOn(FOLDER_OR_PROJECT).create();

	/**
	 * Declared last because dependsOn reads FORMAL_MODULE, which static initialisation must
	 * already have set.
	 */
	public static final Field<ValueWithLabel> VIEW = Fields.newValueWithLabelField().identity("View").label("View")
			.required().dependsOn(FORMAL_MODULE).create();

}
