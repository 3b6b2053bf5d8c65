// Stand-in for the integration host's SDK: helpers that make options.
package com.selvovo.artifacts.types;

import java.util.List;
import java.util.stream.Stream;

public final class ValueWithLabels {
	/** One option per constant, in declaration order, with the constant's name as id and label. */
	public static <E extends Enum<E>> List<ValueWithLabel> fromEnum(Class<E> enumType) {
		return Stream.of(enumType.getEnumConstants()).map(constant -> ValueWithLabel.create(constant.name())).toList();
	}

	private ValueWithLabels() {
	}
}
