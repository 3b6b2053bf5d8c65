// Stand-in for the integration host's SDK: an ordered list of fields.
package com.selvovo.artifacts.schema;

import java.util.List;
import org.eclipse.jdt.annotation.Nullable;

public final class Schema {
	private final List<Field<?>> fields;

	public Schema(List<? extends Field<?>> fields) {
		this.fields = List.copyOf(fields);
	}

	public List<Field<?>> getFields() {
		return fields;
	}

	public boolean hasField(Field<?> field) {
		return fields.contains(field);
	}

	public boolean hasField(FieldTemplate<?> template) {
		return getField(template) != null;
	}

	/** The schema's field with this template, or null. */
	@SuppressWarnings("unchecked")
	public @Nullable <T> Field<T> getField(FieldTemplate<T> template) {
		return (Field<T>) fields.stream().filter(field -> template.equals(field.getFieldTemplate())).findFirst()
				.orElse(null);
	}

	@Override
	public String toString() {
		return fields.toString();
	}
}
