// Stand-in for the integration host's SDK: the standard templates of a person handle's fields.
package com.selvovo.artifacts.schema;

public final class PersonFields {
	public static final FieldTemplate<String> ID = FieldTemplate.newFieldTemplate("personId", "ID");
	public static final FieldTemplate<String> DISPLAY_NAME = FieldTemplate.newFieldTemplate("personDisplayName", "Display Name");

	private PersonFields() {
	}
}
