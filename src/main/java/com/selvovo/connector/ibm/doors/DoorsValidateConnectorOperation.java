/*
 * Declares the connector's system requirements through validate(): Windows is supported on any
 * system architecture.
 */
package com.selvovo.connector.ibm.doors;

import com.selvovo.artifacts.ConnectorRequirement;
import com.selvovo.artifacts.ConnectorRequirements;
import com.selvovo.artifacts.SystemRequirementsBuilder;
import com.selvovo.artifacts.spi.ValidateConnectorOperation;

import java.util.List;

/**
 * Validate the connector.
 */
public class DoorsValidateConnectorOperation extends ValidateConnectorOperation {

	@Override
	protected List<ConnectorRequirement<?>> validate() {
		// Only Windows is listed, so no other operating system is declared as supported.
		return ConnectorRequirements.newSystemRequirements()
				.supports(SystemRequirementsBuilder.OperatingSystem.WINDOWS,
						SystemRequirementsBuilder.SystemArchitecture.ANY)
				.create();
	}
}
