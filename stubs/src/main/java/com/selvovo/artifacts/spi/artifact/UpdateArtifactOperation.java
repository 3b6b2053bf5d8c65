// Stand-in for the integration host's SDK: applies an artifact delta to the repository.
package com.selvovo.artifacts.spi.artifact;

import com.selvovo.artifacts.ArtifactDelta;
import com.selvovo.artifacts.exceptions.ArtifactNotFoundException;
import com.selvovo.artifacts.spi.Operation;

public abstract class UpdateArtifactOperation implements Operation {

	protected abstract void updateArtifact(ArtifactDelta artifactDelta) throws ArtifactNotFoundException;

	public final void call(ArtifactDelta artifactDelta) throws ArtifactNotFoundException {
		updateArtifact(artifactDelta);
	}
}
