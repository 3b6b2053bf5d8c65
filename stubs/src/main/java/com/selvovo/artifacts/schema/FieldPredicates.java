// Stand-in for the integration host's SDK: the common field predicates.
package com.selvovo.artifacts.schema;

import com.selvovo.artifacts.types.ValueWithLabel;
import java.util.Objects;
import java.util.stream.Stream;

public final class FieldPredicates {
	public static FieldPredicate not(FieldPredicate predicate) {
		return field -> !predicate.accept(field);
	}

	public static FieldPredicate or(FieldPredicate... predicates) {
		return field -> Stream.of(predicates).anyMatch(predicate -> predicate.accept(field));
	}

	public static FieldPredicate and(FieldPredicate... predicates) {
		return field -> Stream.of(predicates).allMatch(predicate -> predicate.accept(field));
	}

	public static FieldPredicate fieldTemplate(FieldTemplate<?> template) {
		return field -> template.equals(field.getFieldTemplate());
	}

	public static FieldPredicate identity(String identity) {
		return field -> identity.equals(field.getIdentity());
	}

	public static FieldPredicate ofType(Class<?> type) {
		return field -> type.equals(field.getType());
	}

	/** ValueWithLabel fields, single or multi-valued. */
	public static FieldPredicate hasOptions() {
		return field -> field.getType() == ValueWithLabel.class || field.getComponentType() == ValueWithLabel.class;
	}

	public static <T> FieldPredicate withPropertyValue(FieldPropertyKey<T> key, T value) {
		return field -> Objects.equals(field.getProperty(key), value);
	}

	private FieldPredicates() {
	}
}
