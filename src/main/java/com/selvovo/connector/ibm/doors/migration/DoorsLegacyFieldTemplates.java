/*
 * Holds the two legacy field templates, each tying an identity and display label to a standard
 * project or component field; the private constructor keeps the class from being instantiated.
 */
package com.selvovo.connector.ibm.doors.migration;

import com.selvovo.artifacts.schema.FieldTemplate;
import com.selvovo.artifacts.schema.StandardFields;
import com.selvovo.artifacts.types.ValueWithLabel;

public class DoorsLegacyFieldTemplates {

	public static final FieldTemplate<ValueWithLabel> FOLDER_OR_PROJECT = FieldTemplate.newFieldTemplate(
			StandardFields.PROJECT, "FolderOrProject", "Folder or Project");

	public static final FieldTemplate<ValueWithLabel> FORMAL_MODULE = FieldTemplate.newFieldTemplate(
			StandardFields.COMPONENT, "FormalModule", "Formal Module");

	private DoorsLegacyFieldTemplates() {

	}

}
