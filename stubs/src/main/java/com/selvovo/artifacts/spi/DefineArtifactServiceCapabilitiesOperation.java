// Stand-in for the integration host's SDK: the artifact service's capabilities for a schema scope.
package com.selvovo.artifacts.spi;

import com.selvovo.artifacts.ArtifactSchemaScope;

public abstract class DefineArtifactServiceCapabilitiesOperation implements Operation {

	protected abstract boolean supportsStaleArtifactDetection(ArtifactSchemaScope artifactSchemaScope);

	/**
	 * Whether stale artifacts are detected in the scope.
	 */
	public final boolean call(ArtifactSchemaScope artifactSchemaScope) {
		return supportsStaleArtifactDetection(artifactSchemaScope);
	}
}
