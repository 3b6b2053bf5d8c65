/*
 * Builds the field list offered when creating artifacts in a scope. The blocking call asks
 * DoorsSchemaRetriever for the creation fields inside a DoorsOperationRunnerWithModuleCleanup run.
 */
package com.selvovo.connector.ibm.doors.schema;

import com.selvovo.artifacts.ArtifactSchemaScope;
import com.selvovo.artifacts.annotations.Blocking;
import com.selvovo.artifacts.schema.Field;
import com.selvovo.artifacts.spi.artifact.DefineArtifactCreationSchemaOperation;
import com.selvovo.connector.ibm.doors.DoorsOperationRunnerWithModuleCleanup;
import com.selvovo.connector.ibm.doors.client.DoorsShortOperationClientProvider;

import java.util.List;

import javax.inject.Inject;

public class DoorsDefineArtifactCreationSchemaOperation extends DefineArtifactCreationSchemaOperation {

	@Inject
	private DoorsShortOperationClientProvider doorsClient;

	@Override
	@Blocking
	protected List<Field<?>> defineSchema(final ArtifactSchemaScope scope) {
		DoorsOperationRunnerWithModuleCleanup<List<Field<?>>> runner = new DoorsOperationRunnerWithModuleCleanup<List<Field<?>>>();
		// Has the same shape as the artifact schema operation and differs only in calling
		// retrieveCreationSchemaFields. The supplier executes only when the runner invokes it.
		return runner.run(doorsClient.get(),
				() -> new DoorsSchemaRetriever(doorsClient.get()).retrieveCreationSchemaFields(scope));
	}

}
