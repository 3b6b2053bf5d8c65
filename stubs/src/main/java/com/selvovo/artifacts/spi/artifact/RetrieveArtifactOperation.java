// Stand-in for the integration host's SDK: retrieves the artifact of a handle.
package com.selvovo.artifacts.spi.artifact;

import com.selvovo.artifacts.Artifact;
import com.selvovo.artifacts.ArtifactHandle;
import com.selvovo.artifacts.ArtifactHandleBuilder;
import com.selvovo.artifacts.ArtifactSchemaScope;
import com.selvovo.artifacts.ArtifactService;
import com.selvovo.artifacts.ArtifactWorkingCopy;
import com.selvovo.artifacts.EntityAttributeCopier;
import com.selvovo.artifacts.exceptions.ArtifactNotFoundException;
import com.selvovo.artifacts.spi.Operation;

import javax.inject.Inject;
import javax.inject.Provider;

public abstract class RetrieveArtifactOperation implements Operation {

	@Inject
	private ArtifactService artifactService;

	@Inject
	private Provider<ArtifactHandleBuilder> handleBuilders;

	protected abstract Artifact retrieveArtifact(ArtifactHandle artifactHandle) throws ArtifactNotFoundException;

	/**
	 * An empty schema scope.
	 */
	protected ArtifactSchemaScope newArtifactSchemaScope() {
		return artifactService.getArtifactSchemaScope();
	}

	/**
	 * A working copy of an existing artifact with the scope's artifact schema, holding the scope's values in
	 * the fields of the same template.
	 */
	protected ArtifactWorkingCopy newArtifactWorkingCopy(ArtifactSchemaScope scope) {
		ArtifactWorkingCopy workingCopy = new ArtifactWorkingCopy(artifactService.getArtifactSchema(scope),
				handleBuilders.get().getSchema(), true);
		EntityAttributeCopier.from(scope).to(workingCopy).equivalentFieldsOnly().skipMissingTargetFields().copy();
		return workingCopy;
	}

	public final Artifact call(ArtifactHandle artifactHandle) throws ArtifactNotFoundException {
		return retrieveArtifact(artifactHandle);
	}
}
