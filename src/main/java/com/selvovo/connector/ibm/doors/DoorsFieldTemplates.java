/*
 * Shared constant field templates for DOORS fields such as URN, folder or project, formal module,
 * sibling links and absolute position; DoorsFieldBuilders maps its formal module field onto
 * FORMAL_MODULE.
 */
package com.selvovo.connector.ibm.doors;

import com.selvovo.artifacts.schema.FieldTemplate;
import com.selvovo.artifacts.schema.StandardFields;
import com.selvovo.artifacts.types.ArtifactLink;
import com.selvovo.artifacts.types.ValueWithLabel;

public class DoorsFieldTemplates {

	public static final FieldTemplate<String> URN = FieldTemplate.newFieldTemplate("Urn", "URN");
	public static final FieldTemplate<ValueWithLabel> FOLDER_OR_PROJECT = FieldTemplate.newFieldTemplate("FolderOrProject", "Folder or Project");
	/**
	 * Only this template is created with StandardFields.PROJECT as an extra first argument, unlike
	 * the two-string templates around it.
	 */
	public static final FieldTemplate<ValueWithLabel> FORMAL_MODULE = FieldTemplate.newFieldTemplate(StandardFields.PROJECT, "FormalModule", "Formal Module");
	public static final FieldTemplate<ArtifactLink> NEXT_SIBLING = FieldTemplate.newFieldTemplate("Next Sibling Link", "Next Sibling Link");
	public static final FieldTemplate<ArtifactLink> PREVIOUS_SIBLING = FieldTemplate.newFieldTemplate("Previous Sibling Link", "Previous Sibling Link");
	public static final FieldTemplate<String> ABSOLUTE_POSITION = FieldTemplate.newFieldTemplate("Absolute Position", "Absolute Position");

	/**
	 * The private constructor keeps the class a holder of constants only.
	 */
	private DoorsFieldTemplates() {
	}
}
