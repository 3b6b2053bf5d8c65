// Stand-in for the integration host's SDK: a field of a schema, with the settings and constraints its builder gave it.
package com.selvovo.artifacts.schema;

import com.selvovo.artifacts.Entity;
import com.selvovo.artifacts.types.RichText;
import java.io.File;
import java.net.URI;
import java.nio.charset.Charset;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import org.eclipse.jdt.annotation.Nullable;

public final class Field<T> {
	private final Class<?> type;
	private final @Nullable Class<?> componentType;
	private final @Nullable FieldTemplate<T> template;
	private final Map<String, Object> settings;
	private final Map<FieldPropertyKey<?>, Object> properties;

	/** Settings are the builder's calls by name: identity, label, required, maxLengthInBytes with charset, ... */
	public Field(Class<?> type, @Nullable Class<?> componentType, @Nullable FieldTemplate<T> template,
			Map<String, Object> settings, Map<FieldPropertyKey<?>, Object> properties) {
		this.type = type;
		this.componentType = componentType;
		this.template = template;
		this.settings = Map.copyOf(settings);
		this.properties = Map.copyOf(properties);
		if (!settings.containsKey("identity") && template == null) {
			throw new IllegalStateException("A field needs an identity or a field template.");
		}
	}

	public String getIdentity() {
		String identity = (String) settings.get("identity");
		return identity != null ? identity : Objects.requireNonNull(template).getIdentity();
	}

	public String getLabel() {
		String label = (String) settings.get("label");
		if (label != null) {
			return label;
		}
		return template != null ? template.getLabel() : getIdentity();
	}

	public Class<?> getType() {
		return type;
	}

	public @Nullable Class<?> getComponentType() {
		return componentType;
	}

	public boolean isMultiValue() {
		return componentType != null;
	}

	public @Nullable FieldTemplate<T> getFieldTemplate() {
		return template;
	}

	public boolean isRequired() {
		return settings.containsKey("required");
	}

	public boolean isReadOnly() {
		return settings.containsKey("readOnly");
	}

	@SuppressWarnings("unchecked")
	public @Nullable <V> V getProperty(FieldPropertyKey<V> key) {
		return (V) properties.get(key);
	}

	public String logIdentity() {
		return "'" + getIdentity() + "'";
	}

	/** The problems a value has against this field's required flag and constraints; empty when it has none. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public List<String> check(@Nullable Object value) {
		String name = getLabel();
		if (Entity.isEmptyValue(value)) {
			return isRequired() ? List.of(name + " is required.") : Collections.emptyList();
		}
		List<String> problems = new ArrayList<>();
		Integer maxBytes = (Integer) settings.get("maxLengthInBytes");
		if (maxBytes != null) {
			String text = value instanceof RichText richText ? richText.getContent() : value.toString();
			int bytes = text.getBytes((Charset) settings.get("charset")).length;
			if (bytes > maxBytes) {
				problems.add(MessageFormat.format("{0} takes {1} bytes, more than the {2} allowed.", name, bytes, maxBytes));
			}
		}
		Comparable min = (Comparable) settings.get("minValue");
		if (min != null && min.compareTo(value) > 0) {
			problems.add(MessageFormat.format("{0} is below its minimum {1}.", name, min));
		}
		Comparable max = (Comparable) settings.get("maxValue");
		if (max != null && max.compareTo(value) < 0) {
			problems.add(MessageFormat.format("{0} is above its maximum {1}.", name, max));
		}
		String suffix = (String) settings.get("endsWith");
		String path = value instanceof File file ? file.getPath() : value.toString();
		if (suffix != null && !path.endsWith(suffix)) {
			problems.add(MessageFormat.format("{0} must end with ''{1}''.", name, suffix));
		}
		List<String> schemes = (List<String>) settings.get("urlWithSchemes");
		if (schemes != null && (((URI) value).getScheme() == null
				|| !schemes.contains(((URI) value).getScheme().toLowerCase()))) {
			problems.add(MessageFormat.format("{0} must be a URL with the scheme {1}.", name, String.join(" or ", schemes)));
		}
		return problems;
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		return obj instanceof Field<?> other && getIdentity().equals(other.getIdentity()) && type.equals(other.type)
				&& Objects.equals(template, other.template);
	}

	@Override
	public int hashCode() {
		return Objects.hash(getIdentity(), type, template);
	}

	@Override
	public String toString() {
		return getIdentity() + " (" + (componentType == null ? type.getSimpleName()
				: type.getSimpleName() + "<" + componentType.getSimpleName() + ">") + ")";
	}
}
