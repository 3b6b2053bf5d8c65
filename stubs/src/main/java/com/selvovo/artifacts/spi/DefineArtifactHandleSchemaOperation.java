// Stand-in for the integration host's SDK: the artifact handle schema, declared as Field constants.
package com.selvovo.artifacts.spi;

import com.selvovo.artifacts.schema.Field;

import java.util.List;

public abstract class DefineArtifactHandleSchemaOperation implements Operation {

	/**
	 * The subclass's public static final Field constants, in declaration order.
	 */
	public final List<Field<?>> call() {
		return DeclaredFields.of(getClass());
	}
}
