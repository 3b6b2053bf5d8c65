/*
 * Returns fresh, unbuilt builders for the required legacy folder-or-project and formal-module
 * fields, so each search definition can add its own dependency before calling create.
 */
package com.selvovo.connector.ibm.doors.migration;

import com.selvovo.artifacts.spi.schema.Fields;
import com.selvovo.artifacts.spi.schema.ValueWithLabelFieldBuilder;

public class DoorsLegacyFieldBuilders {

	public static ValueWithLabelFieldBuilder createFolderOrProject() {
		return Fields.newValueWithLabelField()
				.mapsTo(DoorsLegacyFieldTemplates.FOLDER_OR_PROJECT).required();
	}

	public static ValueWithLabelFieldBuilder createFormalModule() {
		return Fields.newValueWithLabelField()
				.mapsTo(DoorsLegacyFieldTemplates.FORMAL_MODULE).required();
	}
}
