/*
 * Lists three created-through options built from a private enum by ValueWithLabels.fromEnum.
 * Option sorting is disabled, so the list keeps the order fromEnum returns.
 */
package com.selvovo.connector.ibm.doors.schema;

import com.selvovo.artifacts.schema.Field;
import com.selvovo.artifacts.spi.ListFieldOptionsOperation;
import com.selvovo.artifacts.spi.OptionsOrdering;
import com.selvovo.artifacts.types.ValueWithLabel;
import com.selvovo.artifacts.types.ValueWithLabels;

import java.util.Comparator;
import java.util.List;

class DoorsListCreatedThruOptionsOperation extends ListFieldOptionsOperation {

	private static enum CreatedThruOptions {
		ManualInput, Extracting, Copying;
	}

	@Override
	protected List<ValueWithLabel> listOptions(Field<?> field) {
		return ValueWithLabels.fromEnum(CreatedThruOptions.class);
	}

	@Override
	protected Comparator<ValueWithLabel> getOptionsOrdering(Field<?> field) {
		return OptionsOrdering.none();
	}
}
