/*
 * Configures operation concurrency by asking the platform to guard concurrent access keyed on the
 * formal module field. No other field is guarded.
 */
package com.selvovo.connector.ibm.doors;

import com.selvovo.artifacts.spi.Configurator;
import com.selvovo.artifacts.spi.concurrency.OperationConcurrencyConfiguration;

public class DoorsOperationConcurrencyConfigurator extends Configurator<OperationConcurrencyConfiguration> {

	@Override
	public void configure(OperationConcurrencyConfiguration configurable) {
		// TODO correctly guard operations
		configurable.guardConcurrentAccess(DoorsFieldTemplates.FORMAL_MODULE);		
	}
}
