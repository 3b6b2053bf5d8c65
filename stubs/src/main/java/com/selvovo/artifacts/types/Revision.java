// Stand-in for the integration host's SDK: a revision, a digest that changes when any of its parts changes.
package com.selvovo.artifacts.types;

import org.eclipse.jdt.annotation.Nullable;

public final class Revision {
	private final String value;

	Revision(String value) {
		this.value = value;
	}

	public static CompositeRevisionBuilder composite() {
		return new CompositeRevisionBuilder();
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		return obj instanceof Revision other && value.equals(other.value);
	}

	@Override
	public int hashCode() {
		return value.hashCode();
	}

	@Override
	public String toString() {
		return value;
	}
}
