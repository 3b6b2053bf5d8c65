// Stand-in for the integration host's SDK: a test on fields.
package com.selvovo.artifacts.schema;

import java.util.function.Predicate;

public interface FieldPredicate extends Predicate<Field<?>> {
	boolean accept(Field<?> field);

	@Override
	default boolean test(Field<?> field) {
		return accept(field);
	}
}
