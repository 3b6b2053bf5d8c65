// Stand-in for the integration host's SDK: an option, an id with a label and properties.
package com.selvovo.artifacts.types;

import java.util.Map;
import java.util.Objects;
import org.eclipse.jdt.annotation.Nullable;

public final class ValueWithLabel {
	private final String id;
	private final String label;
	private final Map<String, String> properties;

	private ValueWithLabel(String id, String label, Map<String, String> properties) {
		this.id = id;
		this.label = label;
		this.properties = Map.copyOf(properties);
	}

	public static ValueWithLabel create(String id) {
		return new ValueWithLabel(id, id, Map.of());
	}

	public static ValueWithLabel create(String id, String label) {
		return new ValueWithLabel(id, label, Map.of());
	}

	public static ValueWithLabel create(String id, String label, Map<String, String> properties) {
		return new ValueWithLabel(id, label, properties);
	}

	public String getId() {
		return id;
	}

	public String getLabel() {
		return label;
	}

	public @Nullable String getProperty(String name) {
		return properties.get(name);
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		return obj instanceof ValueWithLabel other && id.equals(other.id) && label.equals(other.label);
	}

	@Override
	public int hashCode() {
		return Objects.hash(id, label);
	}

	@Override
	public String toString() {
		return id.equals(label) ? id : label + " (" + id + ")";
	}
}
