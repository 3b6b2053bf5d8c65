// Stand-in for the integration host's SDK: lists a field's options for an entity through the operation the connector binds for it.
package com.selvovo.artifacts.spi;

import com.selvovo.artifacts.Entity;
import com.selvovo.artifacts.schema.Field;

import java.util.Collections;
import java.util.function.BiFunction;

public class ArtifactOptionsProvider {

	private final BiFunction<Entity, Field<?>, ListFieldOptionsOperation> boundOperations;

	/**
	 * @param boundOperations gives the operation bound for the entity's kind and the field (or its
	 *                        template), made by the host, or null when none is bound
	 */
	public ArtifactOptionsProvider(BiFunction<Entity, Field<?>, ListFieldOptionsOperation> boundOperations) {
		this.boundOperations = boundOperations;
	}

	public ArtifactOptions getOptions(Entity entity, Field<?> field) {
		ListFieldOptionsOperation operation = boundOperations.apply(entity, field);
		return new ArtifactOptions(operation == null ? Collections.emptyList() : operation.call(entity, field));
	}
}
