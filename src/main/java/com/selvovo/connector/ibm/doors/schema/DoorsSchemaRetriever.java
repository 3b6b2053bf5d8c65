/*
 * Builds the field lists that make up a DOORS module's schema, one for creation and one for the
 * full schema. Each list starts with fixed built-in fields and ends with the module's user-defined
 * attributes. Those attributes are fetched through the DOORS client for the given scope and
 * converted to fields, keeping only those that exist for objects. Both results are returned as
 * immutable lists.
 */
package com.selvovo.connector.ibm.doors.schema;

import com.google.common.collect.ImmutableList;
import com.sodius.mdw.metamodel.doors.Attribute;
import com.selvovo.artifacts.ArtifactSchemaScope;
import com.selvovo.artifacts.schema.Field;
import com.selvovo.connector.ibm.doors.DoorsFields;
import com.selvovo.connector.ibm.doors.client.DoorsClient;

import java.util.ArrayList;
import java.util.List;

class DoorsSchemaRetriever {

	/**
	 * If this system property is set to "true", retrieveSchemaFields leaves out ABSOLUTE_POSITION;
	 * when it is absent or has any other value, the field is kept.
	 */
	static final String DISABLE_ABSOLUTE_POSITION_FIELD_SYSTEM_PROPERTY_KEY = "com.selvovo.ibm.doors.disableAbsolutePositionField";

	private static final List<Field<?>> CREATION_SCHEMA_FIELDS = ImmutableList.of(DoorsFields.FORMAL_MODULE,
			DoorsFields.OBJECT_HEADING, DoorsFields.OBJECT_SHORT_TEXT, DoorsFields.OBJECT_TEXT, DoorsFields.SUMMARY);

	private static final List<Field<?>> SYSTEM_FIELDS = ImmutableList.of(DoorsFields.ABSOLUTE_NUMBER,
			DoorsFields.CREATED_BY, DoorsFields.CREATED_ON, DoorsFields.CREATED_THRU, DoorsFields.LAST_MODIFIED_BY,
			DoorsFields.LAST_MODIFIED_ON, DoorsFields.OBJECT_HEADING, DoorsFields.OBJECT_SHORT_TEXT,
			DoorsFields.OBJECT_TEXT, DoorsFields.MODULE_PREFIX, DoorsFields.MODULE_DESCRIPTION);

	private final DoorsClient doorsClient;

	DoorsSchemaRetriever(DoorsClient doorsClient) {
		this.doorsClient = doorsClient;
	}

	List<Field<?>> retrieveCreationSchemaFields(ArtifactSchemaScope scope) {
		// The constant is copied into an ArrayList because the immutable list rejects add;
		// PARENT_LINK and the attributes are appended to the copy.
		List<Field<?>> fields = new ArrayList<>(CREATION_SCHEMA_FIELDS);
		fields.add(DoorsFields.PARENT_LINK);
		addUserDefinedAttributes(fields, scope);
		return ImmutableList.copyOf(fields);
	}

	List<Field<?>> retrieveSchemaFields(ArtifactSchemaScope scope) {
		List<Field<?>> fields = new ArrayList<>(SYSTEM_FIELDS);
		fields.add(DoorsFields.FOLDER_OR_PROJECT);
		fields.add(DoorsFields.FORMAL_MODULE);
		fields.add(DoorsFields.SUMMARY);
		fields.add(DoorsFields.OBJECT_NUMBER);

		fields.add(DoorsFields.URL);
		fields.add(DoorsFields.URN);
		fields.add(DoorsFields.REVISION);
		fields.add(DoorsFields.OLE_OBJECTS_AND_IMAGE);

		fields.add(DoorsFields.PARENT_LINK);
		fields.add(DoorsFields.CHILDREN_LINKS);
		fields.add(DoorsFields.PREVIOUS_SIBLING_LINK);
		fields.add(DoorsFields.NEXT_SIBLING_LINK);
		fields.add(DoorsFields.IN_LINKS);
		fields.add(DoorsFields.OUT_LINKS);
		fields.add(DoorsFields.EXTERNAL_LINKS);

		fields.add(DoorsFields.COMMENTS);

		// Boolean.getBoolean reads the property on every call, so the property can change between
		// retrievals.
		if (shouldIncludeAbsolutePositionField()) {
			fields.add(DoorsFields.ABSOLUTE_POSITION);
		}

		// User-defined attributes always come after every built-in field, and each retrieval
		// queries DOORS once through getModuleAttributes.
		addUserDefinedAttributes(fields, scope);
		return ImmutableList.copyOf(fields);
	}

	private static boolean shouldIncludeAbsolutePositionField() {
		return !Boolean.getBoolean(DISABLE_ABSOLUTE_POSITION_FIELD_SYSTEM_PROPERTY_KEY);
	}

	private void addUserDefinedAttributes(List<Field<?>> fields, ArtifactSchemaScope scope) {
		getModuleAttributes(scope).stream() //
				.filter(attribute -> attribute.isExistsForObjects()) //
				.map(attribute -> DoorsFieldConverter.convert(attribute)) //
				.forEach(fields::add);
	}

	private List<Attribute> getModuleAttributes(ArtifactSchemaScope scope) {
		return doorsClient.execute(new DoorsGetModuleAttributesOperation(scope));
	}

}
