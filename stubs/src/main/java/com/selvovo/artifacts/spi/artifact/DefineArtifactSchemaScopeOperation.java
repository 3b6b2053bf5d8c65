// Stand-in for the integration host's SDK: the schema scope, declared as Field constants.
package com.selvovo.artifacts.spi.artifact;

import com.selvovo.artifacts.schema.Field;
import com.selvovo.artifacts.spi.DeclaredFields;
import com.selvovo.artifacts.spi.Operation;

import java.util.List;

public abstract class DefineArtifactSchemaScopeOperation implements Operation {

	/**
	 * The subclass's public static final Field constants, in declaration order.
	 */
	public final List<Field<?>> call() {
		return DeclaredFields.of(getClass());
	}
}
