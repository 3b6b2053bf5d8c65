// Stand-in for the integration host's SDK: builder of single option (ValueWithLabel) fields.
package com.selvovo.artifacts.spi.schema;

import com.selvovo.artifacts.types.ValueWithLabel;

public class ValueWithLabelFieldBuilder extends FieldBuilder<ValueWithLabel, ValueWithLabelFieldBuilder> {
	ValueWithLabelFieldBuilder() {
		super(ValueWithLabel.class, null);
	}
}
