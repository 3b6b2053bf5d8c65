// Stand-in for the integration host's SDK: reads a schema declared as public static final Field constants.
package com.selvovo.artifacts.spi;

import com.google.common.collect.ImmutableList;
import com.selvovo.artifacts.schema.Field;

import java.lang.reflect.Modifier;

public final class DeclaredFields {

	/**
	 * The public static final Field constants of the class and its superclasses, each class's in declaration
	 * order, superclasses first.
	 */
	public static ImmutableList<Field<?>> of(Class<?> type) {
		ImmutableList.Builder<Field<?>> fields = ImmutableList.builder();
		if (type.getSuperclass() != null) {
			fields.addAll(of(type.getSuperclass()));
		}
		for (java.lang.reflect.Field constant : type.getDeclaredFields()) {
			int modifiers = constant.getModifiers();
			if (Modifier.isPublic(modifiers) && Modifier.isStatic(modifiers) && Modifier.isFinal(modifiers)
					&& Field.class.isAssignableFrom(constant.getType())) {
				try {
					fields.add((Field<?>) constant.get(null));
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		return fields.build();
	}

	private DeclaredFields() {
	}
}
