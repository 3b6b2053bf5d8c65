// Stand-in for the integration host's SDK: a media type with its parameters.
package com.selvovo.artifacts.types;

import java.util.Map;
import java.util.TreeMap;
import org.eclipse.jdt.annotation.Nullable;

public final class MediaType {
	public static final MediaType TEXT_HTML = new MediaType("text/html", Map.of());
	public static final MediaType TEXT_PLAIN = new MediaType("text/plain", Map.of());

	private final String baseType;
	private final Map<String, String> parameters;

	private MediaType(String baseType, Map<String, String> parameters) {
		this.baseType = baseType;
		this.parameters = new TreeMap<>(parameters);
	}

	MediaType withParameter(String name, String value) {
		Map<String, String> newParameters = new TreeMap<>(parameters);
		newParameters.put(name, value);
		return new MediaType(baseType, newParameters);
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		return obj instanceof MediaType other && baseType.equals(other.baseType) && parameters.equals(other.parameters);
	}

	@Override
	public int hashCode() {
		return toString().hashCode();
	}

	@Override
	public String toString() {
		StringBuilder result = new StringBuilder(baseType);
		parameters.forEach((name, value) -> result.append("; ").append(name).append("=\"").append(value).append('"'));
		return result.toString();
	}
}
