/*
 * Reports the DOORS artifact service's capabilities: stale artifact detection is reported
 * unsupported for every schema scope, because the method ignores its argument.
 */
package com.selvovo.connector.ibm.doors;

import com.selvovo.artifacts.ArtifactSchemaScope;
import com.selvovo.artifacts.spi.DefineArtifactServiceCapabilitiesOperation;

class DoorsArtifactServiceCapabilities extends DefineArtifactServiceCapabilitiesOperation {

	@Override
	protected boolean supportsStaleArtifactDetection(ArtifactSchemaScope artifactSchemaScope) {
		return false;
	}
}
