// Stand-in for the integration host's SDK: the host's artifact service as operations see it (the host implements it).
package com.selvovo.artifacts;

import com.selvovo.artifacts.schema.Schema;

public interface ArtifactService {
	ArtifactSchemaScope getArtifactSchemaScope();

	Schema getArtifactSchema(ArtifactSchemaScope scope);
}
