// Stand-in for the integration host's SDK: the converters and null value strategy a connector registers.
package com.selvovo.artifacts.spi.conversion;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jdt.annotation.Nullable;

public class ValueConversionConfiguration {

	private final List<Class<? extends ToEntityValueConverter<?, ?>>> converters = new ArrayList<>();
	@Nullable
	private Class<? extends NullValueStrategy> nullValueStrategy;

	public void registerConverter(Class<? extends ToEntityValueConverter<?, ?>> converter) {
		converters.add(converter);
	}

	public void registerNullValueStrategy(Class<? extends NullValueStrategy> strategy) {
		this.nullValueStrategy = strategy;
	}

	List<Class<? extends ToEntityValueConverter<?, ?>>> getConverters() {
		return converters;
	}

	@Nullable
	Class<? extends NullValueStrategy> getNullValueStrategy() {
		return nullValueStrategy;
	}
}
