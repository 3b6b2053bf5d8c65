// Stand-in for the integration host's SDK: an entity, values by field of its schema.
package com.selvovo.artifacts;

import com.selvovo.artifacts.schema.Field;
import com.selvovo.artifacts.schema.FieldTemplate;
import com.selvovo.artifacts.schema.Schema;
import com.selvovo.artifacts.types.RichText;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import org.eclipse.jdt.annotation.Nullable;

public class Entity {
	private final Schema schema;
	private final Map<Field<?>, Object> values = new LinkedHashMap<>();

	public Entity(Schema schema) {
		this.schema = schema;
	}

	/** A copy of the source's schema and values. */
	protected Entity(Entity source) {
		this(source.schema);
		values.putAll(source.values);
	}

	public Schema getSchema() {
		return schema;
	}

	@SuppressWarnings("unchecked")
	public @Nullable <T> T getAttribute(Field<T> field) {
		return (T) values.get(checkField(field));
	}

	/** The value of the schema's field with this template. */
	public @Nullable <T> T getAttribute(FieldTemplate<T> template) {
		return getAttribute(field(template));
	}

	public <T> T getAttributeChecked(Field<T> field) {
		T value = getAttribute(field);
		if (value == null) {
			throw new IllegalStateException("No value for field " + field.logIdentity() + " in " + this);
		}
		return value;
	}

	public <T> T getAttributeChecked(FieldTemplate<T> template) {
		return getAttributeChecked(field(template));
	}

	public boolean isAttributeEmpty(Field<?> field) {
		return isEmptyValue(getAttribute(field));
	}

	public boolean isAttributeEmpty(FieldTemplate<?> template) {
		return isAttributeEmpty(field(template));
	}

	/** Null, an empty string, an empty rich text or an empty collection. */
	public static boolean isEmptyValue(@Nullable Object value) {
		return value == null || value instanceof String string && string.isEmpty()
				|| value instanceof RichText richText && richText.getContent().isEmpty()
				|| value instanceof Collection<?> collection && collection.isEmpty();
	}

	protected void put(Field<?> field, @Nullable Object value) {
		checkField(field);
		if (value == null) {
			values.remove(field);
		} else if (!field.getType().isInstance(value)) {
			throw new IllegalArgumentException("Field " + field.logIdentity() + " of type " + field.getType().getSimpleName()
					+ " cannot take " + value.getClass().getName() + ": " + value);
		} else {
			values.put(field, value);
		}
	}

	protected <T> Field<T> field(FieldTemplate<T> template) {
		Field<T> field = schema.getField(template);
		if (field == null) {
			throw new IllegalArgumentException("No field with template " + template + " in " + schema);
		}
		return field;
	}

	private Field<?> checkField(Field<?> field) {
		if (!schema.hasField(field)) {
			throw new IllegalArgumentException("Field " + field.logIdentity() + " is not in " + schema);
		}
		return field;
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		return obj != null && obj.getClass() == getClass() && values.equals(((Entity) obj).values);
	}

	@Override
	public int hashCode() {
		return values.hashCode();
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + values;
	}
}
