// Stand-in for the integration host's SDK: the values that choose an artifact schema.
package com.selvovo.artifacts;

import com.selvovo.artifacts.schema.Schema;

public class ArtifactSchemaScope extends MutableEntity {
	public ArtifactSchemaScope(Schema schema) {
		super(schema);
	}
}
