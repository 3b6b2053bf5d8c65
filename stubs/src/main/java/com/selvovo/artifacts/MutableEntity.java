// Stand-in for the integration host's SDK: an entity whose values can be set.
package com.selvovo.artifacts;

import com.selvovo.artifacts.schema.Field;
import com.selvovo.artifacts.schema.FieldTemplate;
import com.selvovo.artifacts.schema.Schema;
import org.eclipse.jdt.annotation.Nullable;

public class MutableEntity extends Entity {
	public MutableEntity(Schema schema) {
		super(schema);
	}

	protected MutableEntity(Entity source) {
		super(source);
	}

	public <T> MutableEntity setAttribute(Field<T> field, @Nullable T value) {
		put(field, value);
		return this;
	}

	/** Sets the schema's field with this template. */
	public <T> MutableEntity setAttribute(FieldTemplate<T> template, @Nullable T value) {
		put(field(template), value);
		return this;
	}
}
