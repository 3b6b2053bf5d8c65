// Stand-in for the integration host's SDK: states the requirements a system must meet to run the connector.
package com.selvovo.artifacts.spi;

import com.selvovo.artifacts.ConnectorRequirement;

import java.util.List;

public abstract class ValidateConnectorOperation implements Operation {

	protected abstract List<ConnectorRequirement<?>> validate();

	public final List<ConnectorRequirement<?>> call() {
		return validate();
	}
}
