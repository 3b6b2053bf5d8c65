// Stand-in for the integration host's SDK: a field template, the common meaning that fields map to.
package com.selvovo.artifacts.schema;

import java.util.Objects;
import org.eclipse.jdt.annotation.Nullable;

public final class FieldTemplate<T> {
	private final @Nullable FieldTemplate<?> parent;
	private final String identity;
	private final String label;

	private FieldTemplate(@Nullable FieldTemplate<?> parent, String identity, String label) {
		this.parent = parent;
		this.identity = identity;
		this.label = label;
	}

	public static <T> FieldTemplate<T> newFieldTemplate(String identity, String label) {
		return new FieldTemplate<>(null, identity, label);
	}

	public static <T> FieldTemplate<T> newFieldTemplate(FieldTemplate<T> parent, String identity, String label) {
		return new FieldTemplate<>(parent, identity, label);
	}

	public String getIdentity() {
		return identity;
	}

	public String getLabel() {
		return label;
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		return obj instanceof FieldTemplate<?> other && identity.equals(other.identity)
				&& Objects.equals(parent, other.parent);
	}

	@Override
	public int hashCode() {
		return Objects.hash(identity, parent);
	}

	@Override
	public String toString() {
		return parent == null ? identity : parent + "/" + identity;
	}
}
