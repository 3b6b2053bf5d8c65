// Stand-in for the integration host's SDK: creates an artifact from a delta and returns its handle.
package com.selvovo.artifacts.spi.artifact;

import com.selvovo.artifacts.ArtifactDelta;
import com.selvovo.artifacts.ArtifactHandle;
import com.selvovo.artifacts.ArtifactHandleBuilder;
import com.selvovo.artifacts.spi.Operation;

import javax.inject.Inject;
import javax.inject.Provider;

public abstract class CreateArtifactOperation implements Operation {

	@Inject
	private Provider<ArtifactHandleBuilder> handleBuilders;

	protected abstract ArtifactHandle createArtifact(ArtifactDelta artifactDelta);

	/**
	 * A new builder of handles with the connector's handle schema.
	 */
	protected ArtifactHandleBuilder newHandleBuilder() {
		return handleBuilders.get();
	}

	public final ArtifactHandle call(ArtifactDelta artifactDelta) {
		return createArtifact(artifactDelta);
	}
}
