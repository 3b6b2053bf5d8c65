/*
 * Builds the artifact schema for a given scope by asking DoorsSchemaRetriever for the scope's
 * fields. The retrieval is wrapped in DoorsOperationRunnerWithModuleCleanup, which receives the
 * client and runs the lookup.
 */
package com.selvovo.connector.ibm.doors.schema;

import com.selvovo.artifacts.ArtifactSchemaScope;
import com.selvovo.artifacts.schema.Field;
import com.selvovo.artifacts.spi.artifact.DefineArtifactSchemaOperation;
import com.selvovo.connector.ibm.doors.DoorsOperationRunnerWithModuleCleanup;
import com.selvovo.connector.ibm.doors.client.DoorsShortOperationClientProvider;

import java.util.List;

import javax.inject.Inject;

public class DoorsArtifactSchema extends DefineArtifactSchemaOperation {

	@Inject
	private DoorsShortOperationClientProvider doorsClient;

	@Override
	protected List<Field<?>> defineSchema(final ArtifactSchemaScope scope) {
		DoorsOperationRunnerWithModuleCleanup<List<Field<?>>> runner = new DoorsOperationRunnerWithModuleCleanup<List<Field<?>>>();
		// The supplier defers the retrieval until the runner calls it. The provider is asked for a
		// client once for the runner and again inside the supplier.
		return runner.run(doorsClient.get(),
				() -> new DoorsSchemaRetriever(doorsClient.get()).retrieveSchemaFields(scope));
	}

}
