/*
 * Defines the legacy search by time as the shared folder-or-project and formal-module fields plus
 * a required label-valued field for the modification period.
 */
package com.selvovo.connector.ibm.doors.migration;

import com.selvovo.artifacts.schema.Field;
import com.selvovo.artifacts.spi.artifact.DefineSearchDefinitionOperation;
import com.selvovo.artifacts.spi.schema.Fields;
import com.selvovo.artifacts.types.ValueWithLabel;

public class DoorsLegacySearchByTimeDefinition extends DefineSearchDefinitionOperation {

	public static final Field<ValueWithLabel> FOLDER_OR_PROJECT = DoorsLegacyFieldBuilders.createFolderOrProject()
			.create();

	public static final Field<ValueWithLabel> FORMAL_MODULE = DoorsLegacyFieldBuilders.createFormalModule()
			.dependsOn(FOLDER_OR_PROJECT).create();

	/**
	 * Unlike the other fields, this one maps to no template and sets its identity, label and
	 * description directly.
	 */
	public static final Field<ValueWithLabel> MODIFIED_SINCE = Fields.newValueWithLabelField().identity("ModifiedSince")
			.label("Modified Since").required()
			.description("Only include artifacts modified in the specified time period.").create();

}
