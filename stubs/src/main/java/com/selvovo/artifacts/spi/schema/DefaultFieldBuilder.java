// Stand-in for the integration host's SDK: builder of fields whose type needs no builder of its own.
package com.selvovo.artifacts.spi.schema;

import java.util.concurrent.TimeUnit;
import org.eclipse.jdt.annotation.Nullable;

public class DefaultFieldBuilder<T> extends FieldBuilder<T, DefaultFieldBuilder<T>> {
	DefaultFieldBuilder(Class<?> type, @Nullable Class<?> componentType) {
		super(type, componentType);
	}

	public DefaultFieldBuilder<T> minValue(T min) {
		return set("minValue", min);
	}

	public DefaultFieldBuilder<T> maxValue(T max) {
		return set("maxValue", max);
	}

	public DefaultFieldBuilder<T> constrainPrecision(TimeUnit precision) {
		return set("precision", precision);
	}

	public DefaultFieldBuilder<T> endsWith(String suffix) {
		return set("endsWith", suffix);
	}
}
