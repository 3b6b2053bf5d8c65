// Stand-in for the integration host's SDK: the key of a typed property carried by a field.
package com.selvovo.artifacts.schema;

import java.util.Objects;
import org.eclipse.jdt.annotation.Nullable;

public final class FieldPropertyKey<T> {
	private final String name;
	private final Class<T> type;

	private FieldPropertyKey(String name, Class<T> type) {
		this.name = name;
		this.type = type;
	}

	public static FieldPropertyKey<Boolean> booleanProperty(String name) {
		return new FieldPropertyKey<>(name, Boolean.class);
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		return obj instanceof FieldPropertyKey<?> other && name.equals(other.name) && type.equals(other.type);
	}

	@Override
	public int hashCode() {
		return Objects.hash(name, type);
	}

	@Override
	public String toString() {
		return name;
	}
}
