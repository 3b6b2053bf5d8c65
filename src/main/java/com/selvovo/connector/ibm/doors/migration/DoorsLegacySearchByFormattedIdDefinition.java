/*
 * Defines the legacy search by formatted ID. It holds the shared required folder-or-project and
 * formal-module fields, with the module depending on the folder, plus a required string field
 * mapped to the artifact's formatted ID.
 */
package com.selvovo.connector.ibm.doors.migration;

import com.selvovo.artifacts.schema.ArtifactFields;
import com.selvovo.artifacts.schema.Field;
import com.selvovo.artifacts.spi.artifact.DefineSearchDefinitionOperation;
import com.selvovo.artifacts.spi.schema.Fields;
import com.selvovo.artifacts.types.ValueWithLabel;

public class DoorsLegacySearchByFormattedIdDefinition extends DefineSearchDefinitionOperation {

	public static final Field<ValueWithLabel> FOLDER_OR_PROJECT = DoorsLegacyFieldBuilders
			.createFolderOrProject()
			.create();

	public static final Field<ValueWithLabel> FORMAL_MODULE = DoorsLegacyFieldBuilders.createFormalModule()
			.dependsOn(FOLDER_OR_PROJECT).create();

	public static final Field<String> FORMATTED_ID = Fields.newStringField()
			.mapsTo(ArtifactFields.FORMATTED_ID).required().create();

}
