// Stand-in for the integration host's SDK: copies values between entities of different schemas.
package com.selvovo.artifacts;

import com.selvovo.artifacts.schema.Field;
import com.selvovo.artifacts.schema.Schema;
import java.util.Objects;
import org.eclipse.jdt.annotation.Nullable;

public final class EntityAttributeCopier {
	private final Entity source;
	private @Nullable MutableEntity target;
	private boolean equivalentFields;
	private boolean skipMissing;

	private EntityAttributeCopier(Entity source) {
		this.source = source;
	}

	public static EntityAttributeCopier from(Entity source) {
		return new EntityAttributeCopier(source);
	}

	public EntityAttributeCopier to(MutableEntity target) {
		this.target = target;
		return this;
	}

	/** A value also goes to a target field that maps to the same template, not only to an equal field. */
	public EntityAttributeCopier equivalentFieldsOnly() {
		this.equivalentFields = true;
		return this;
	}

	public EntityAttributeCopier skipMissingTargetFields() {
		this.skipMissing = true;
		return this;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void copy() {
		MutableEntity to = Objects.requireNonNull(target, "no target");
		for (Field<?> field : source.getSchema().getFields()) {
			Object value = source.getAttribute(field);
			Field targetField = findTarget(to.getSchema(), field);
			if (targetField == null && !skipMissing) {
				throw new IllegalArgumentException("No field for " + field.logIdentity() + " in " + to.getSchema());
			}
			if (targetField != null && value != null) {
				to.setAttribute(targetField, value);
			}
		}
	}

	private @Nullable Field<?> findTarget(Schema schema, Field<?> field) {
		if (schema.hasField(field)) {
			return field;
		}
		return equivalentFields && field.getFieldTemplate() != null ? schema.getField(field.getFieldTemplate()) : null;
	}
}
