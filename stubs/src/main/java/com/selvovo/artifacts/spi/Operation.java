// Stand-in for the integration host's SDK: the common type of the operations a connector binds.
package com.selvovo.artifacts.spi;

public interface Operation {

	/**
	 * The result of an operation that returns nothing.
	 */
	enum NoValue {
		INSTANCE
	}
}
