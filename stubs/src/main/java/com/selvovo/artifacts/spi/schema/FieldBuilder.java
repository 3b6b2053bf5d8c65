// Stand-in for the integration host's SDK: the common part of field builders; every call is kept on the field.
package com.selvovo.artifacts.spi.schema;

import com.selvovo.artifacts.schema.Field;
import com.selvovo.artifacts.schema.FieldPropertyKey;
import com.selvovo.artifacts.schema.FieldTemplate;
import com.selvovo.artifacts.schema.StandardFieldSemantics;
import com.selvovo.artifacts.schema.Volatility;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.eclipse.jdt.annotation.Nullable;

public abstract class FieldBuilder<T, B extends FieldBuilder<T, B>> {
	private final Class<?> type;
	private final @Nullable Class<?> componentType;
	private @Nullable FieldTemplate<T> template;
	private final Map<String, Object> settings = new HashMap<>();
	private final Map<FieldPropertyKey<?>, Object> properties = new HashMap<>();
	private final List<Field<?>> dependsOn = new ArrayList<>();

	FieldBuilder(Class<?> type, @Nullable Class<?> componentType) {
		this.type = type;
		this.componentType = componentType;
	}

	@SuppressWarnings("unchecked")
	protected final B set(String setting, Object value) {
		settings.put(setting, value);
		return (B) this;
	}

	public B mapsTo(FieldTemplate<T> template) {
		this.template = template;
		return set("mapsTo", template);
	}

	public B identity(String identity) {
		return set("identity", identity);
	}

	public B label(String label) {
		return set("label", label);
	}

	public B description(String description) {
		return set("description", description);
	}

	public B required() {
		return set("required", true);
	}

	public B readOnly() {
		return set("readOnly", true);
	}

	public B acceptsNewValues() {
		return set("acceptsNewValues", true);
	}

	public B volatility(Volatility volatility) {
		return set("volatility", volatility);
	}

	public B semantics(StandardFieldSemantics semantics) {
		return set("semantics", semantics);
	}

	public B dependsOn(Field<?> field) {
		dependsOn.add(field);
		return set("dependsOn", List.copyOf(dependsOn));
	}

	public <V> B property(FieldPropertyKey<V> key, V value) {
		properties.put(key, value);
		return set("properties", Map.copyOf(properties));
	}

	public Field<T> create() {
		return new Field<>(type, componentType, template, settings, properties);
	}
}
