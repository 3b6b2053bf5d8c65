package com.selvovo.connector.ibm.doors.convert.values;

import com.selvovo.artifacts.Entity;
import com.selvovo.artifacts.schema.Field;
import com.selvovo.artifacts.spi.conversion.NullValueStrategy;

import java.lang.reflect.Type;
import java.util.Collections;

import org.eclipse.jdt.annotation.Nullable;

/**
 * Provide strategy to deal with {@code null} value in the conversion. It sets value to {@code null} when going from
 * {@link Entity} to {@link Object}, but it sets an empty list to a multi value field when going from {@link Object}
 * to {@link Entity}.
 */
public class DoorsNullValueStrategy implements NullValueStrategy {

	@Override
	public @Nullable Object toEntityNullValue(Entity entity, Field<?> field) {
		// Multi-value fields get an empty list, so entity values for them are never null.
		if (field.isMultiValue()) {
			return Collections.emptyList();
		}
		return null;
	}

	@Override
	public @Nullable Object toModelNullValue(Entity entity, Field<?> field, Type modelType) {
		// The model side always gets null, even for multi-value fields.
		return null;
	}

}
