// Stand-in for the integration host's SDK: factory of connector requirements.
package com.selvovo.artifacts;

public final class ConnectorRequirements {
	public static SystemRequirementsBuilder newSystemRequirements() {
		return new SystemRequirementsBuilder();
	}

	private ConnectorRequirements() {
	}
}
