// Stand-in for the integration host's SDK: the connector's capabilities.
package com.selvovo.artifacts.spi;

public abstract class DefineArtifactConnectorCapabilitiesOperation implements Operation {

	protected abstract boolean supportsSecureConnection();

	/**
	 * Whether the connector offers a secure connection.
	 */
	public final boolean call() {
		return supportsSecureConnection();
	}
}
