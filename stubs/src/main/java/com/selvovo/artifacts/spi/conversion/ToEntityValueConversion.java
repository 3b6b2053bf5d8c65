// Stand-in for the integration host's SDK: converts values for one entity and sets them on its fields.
package com.selvovo.artifacts.spi.conversion;

import com.selvovo.artifacts.Entity;
import com.selvovo.artifacts.MutableEntity;
import com.selvovo.artifacts.schema.Field;
import com.selvovo.artifacts.schema.FieldTemplate;

import org.eclipse.jdt.annotation.Nullable;

public final class ToEntityValueConversion {

	private final Conversions conversions;
	private final Entity entity;

	ToEntityValueConversion(Conversions conversions, Entity entity) {
		this.conversions = conversions;
		this.entity = entity;
	}

	public ConvertedValue convert(@Nullable Object value) {
		return new ConvertedValue(value);
	}

	/**
	 * A value waiting for the field it goes to.
	 */
	public final class ConvertedValue {
		@Nullable
		private final Object value;

		private ConvertedValue(@Nullable Object value) {
			this.value = value;
		}

		@SuppressWarnings({ "unchecked", "rawtypes" })
		public void applyTo(Field<?> field) {
			((MutableEntity) entity).setAttribute((Field) field, conversions.toEntityValue(entity, field, value));
		}

		/**
		 * Applies to the entity's field with this template.
		 */
		public void applyTo(FieldTemplate<?> fieldTemplate) {
			Field<?> field = entity.getSchema().getField(fieldTemplate);
			if (field == null) {
				throw new IllegalArgumentException("No field with template " + fieldTemplate + " in " + entity.getSchema());
			}
			applyTo(field);
		}
	}
}
