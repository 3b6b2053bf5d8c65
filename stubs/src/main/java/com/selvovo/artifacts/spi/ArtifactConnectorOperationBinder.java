// Stand-in for the integration host's SDK: binds the connector-wide operations.
package com.selvovo.artifacts.spi;

public interface ArtifactConnectorOperationBinder {

	void bindRepositorySchemaTo(Class<? extends DefineRepositorySchemaOperation> operation);

	void bindArtifactHandleSchemaTo(Class<? extends DefineArtifactHandleSchemaOperation> operation);

	void bindConnectorValidationTo(Class<? extends ValidateConnectorOperation> operation);

	void bindConnectorCapabilitiesTo(Class<? extends DefineArtifactConnectorCapabilitiesOperation> operation);
}
