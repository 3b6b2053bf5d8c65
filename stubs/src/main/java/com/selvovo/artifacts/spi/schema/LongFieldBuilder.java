// Stand-in for the integration host's SDK: builder of Long fields.
package com.selvovo.artifacts.spi.schema;

public class LongFieldBuilder extends FieldBuilder<Long, LongFieldBuilder> {
	LongFieldBuilder() {
		super(Long.class, null);
	}

	public LongFieldBuilder minValue(long min) {
		return set("minValue", min);
	}

	public LongFieldBuilder maxValue(long max) {
		return set("maxValue", max);
	}
}
