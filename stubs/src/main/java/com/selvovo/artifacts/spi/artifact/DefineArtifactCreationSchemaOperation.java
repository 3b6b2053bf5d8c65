// Stand-in for the integration host's SDK: the artifact creation schema of a schema scope.
package com.selvovo.artifacts.spi.artifact;

import com.selvovo.artifacts.ArtifactSchemaScope;
import com.selvovo.artifacts.schema.Field;
import com.selvovo.artifacts.spi.Operation;

import java.util.List;

public abstract class DefineArtifactCreationSchemaOperation implements Operation {

	protected abstract List<Field<?>> defineSchema(ArtifactSchemaScope scope);

	public final List<Field<?>> call(ArtifactSchemaScope scope) {
		return defineSchema(scope);
	}
}
