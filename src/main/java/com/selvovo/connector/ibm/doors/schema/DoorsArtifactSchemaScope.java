/*
 * Defines the schema scope for DOORS artifacts as one formal-module choice field, taken from the
 * shared builder and set to accept new values.
 */
package com.selvovo.connector.ibm.doors.schema;

import com.selvovo.artifacts.schema.Field;
import com.selvovo.artifacts.spi.artifact.DefineArtifactSchemaScopeOperation;
import com.selvovo.artifacts.types.ValueWithLabel;
import com.selvovo.connector.ibm.doors.DoorsFieldBuilders;

public class DoorsArtifactSchemaScope extends DefineArtifactSchemaScopeOperation {

	public static final Field<ValueWithLabel> FORMAL_MODULE = DoorsFieldBuilders.createFormalModule() //
			.acceptsNewValues() //
			.create();

}
