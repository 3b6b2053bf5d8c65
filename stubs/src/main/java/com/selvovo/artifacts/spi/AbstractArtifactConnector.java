// Stand-in for the integration host's SDK: the base of a connector: its bindings, exception converter and configurators.
package com.selvovo.artifacts.spi;

import com.selvovo.artifacts.spi.migration.MigrationServiceOperationBinder;

import java.util.Set;

public abstract class AbstractArtifactConnector {

	private final String kind;

	protected AbstractArtifactConnector(String kind) {
		this.kind = kind;
	}

	public final String getKind() {
		return kind;
	}

	public abstract String getLabel();

	public abstract void bindConnectorOperations(ArtifactConnectorOperationBinder binder);

	public abstract void bindRepositoryServiceOperations(RepositoryServiceOperationBinder binder);

	public abstract void bindArtifactServiceOperations(ArtifactServiceOperationBinder binder);

	public abstract void bindMigrationServiceOperations(MigrationServiceOperationBinder binder);

	protected abstract Class<? extends ExceptionConverter> getExceptionConverterClass();

	protected abstract Set<Class<? extends Configurator<?>>> getConfiguratorClasses();

	/**
	 * The host's access to the exception converter the connector names.
	 */
	public final Class<? extends ExceptionConverter> exceptionConverterClass() {
		return getExceptionConverterClass();
	}

	/**
	 * The host's access to the configurators the connector names.
	 */
	public final Set<Class<? extends Configurator<?>>> configuratorClasses() {
		return getConfiguratorClasses();
	}
}
