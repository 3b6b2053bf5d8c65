/*
 * Declares the DOORS connector's capabilities and reports that secure connections are not
 * supported.
 */
package com.selvovo.connector.ibm.doors;

import com.selvovo.artifacts.spi.DefineArtifactConnectorCapabilitiesOperation;

public class DoorsArtifactConnectorCapabilities extends DefineArtifactConnectorCapabilitiesOperation {

	protected boolean supportsSecureConnection() {
		return false;
	}

}
