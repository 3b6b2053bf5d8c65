// Stand-in for the integration host's SDK: standard templates that connector templates refine.
package com.selvovo.artifacts.schema;

import com.selvovo.artifacts.types.ValueWithLabel;

public final class StandardFields {
	public static final FieldTemplate<ValueWithLabel> PROJECT = FieldTemplate.newFieldTemplate("project", "Project");
	public static final FieldTemplate<ValueWithLabel> COMPONENT = FieldTemplate.newFieldTemplate("component", "Component");

	private StandardFields() {
	}
}
