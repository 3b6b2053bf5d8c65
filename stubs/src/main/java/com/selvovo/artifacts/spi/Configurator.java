// Stand-in for the integration host's SDK: configures one host configuration (the type argument) when the connector is loaded.
package com.selvovo.artifacts.spi;

public abstract class Configurator<T> {

	public abstract void configure(T configurable);
}
