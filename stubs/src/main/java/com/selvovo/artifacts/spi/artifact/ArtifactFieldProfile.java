// Stand-in for the integration host's SDK: which fields of an artifact the host's caller wants retrieved.
package com.selvovo.artifacts.spi.artifact;

import com.google.common.collect.ImmutableSet;
import com.selvovo.artifacts.schema.Field;
import com.selvovo.artifacts.schema.FieldTemplate;

import java.util.Collection;
import java.util.Set;

import org.eclipse.jdt.annotation.Nullable;

public final class ArtifactFieldProfile {

	@Nullable
	private final Set<Field<?>> fields;

	/**
	 * @param fields the fields to retrieve, or null for every field
	 */
	public ArtifactFieldProfile(@Nullable Collection<? extends Field<?>> fields) {
		this.fields = fields == null ? null : ImmutableSet.copyOf(fields);
	}

	public boolean shouldRetrieve(Field<?> field) {
		return fields == null || fields.contains(field);
	}

	public boolean shouldRetrieve(FieldTemplate<?> fieldTemplate) {
		return fields == null || fields.stream().anyMatch(field -> fieldTemplate.equals(field.getFieldTemplate()));
	}
}
