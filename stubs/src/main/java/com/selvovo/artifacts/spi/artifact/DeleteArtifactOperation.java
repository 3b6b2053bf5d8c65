// Stand-in for the integration host's SDK: deletes the artifact of a handle.
package com.selvovo.artifacts.spi.artifact;

import com.selvovo.artifacts.ArtifactHandle;
import com.selvovo.artifacts.spi.Operation;

public abstract class DeleteArtifactOperation implements Operation {

	protected abstract void deleteArtifact(ArtifactHandle handle);

	public final void call(ArtifactHandle handle) {
		deleteArtifact(handle);
	}
}
