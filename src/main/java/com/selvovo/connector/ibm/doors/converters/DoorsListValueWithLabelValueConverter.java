/*
 * Writes a multi-valued enumeration field as one attribute update holding the ids of the selected
 * values, in list order.
 */
package com.selvovo.connector.ibm.doors.converters;

import com.google.common.base.Preconditions;
import com.sodius.mdw.metamodel.doors.io.commands.EditModuleFragment;
import com.sodius.mdw.metamodel.doors.io.commands.ObjectRef;
import com.sodius.mdw.metamodel.doors.io.commands.SetAttributeValueFragment;
import com.selvovo.artifacts.schema.Field;
import com.selvovo.artifacts.types.ValueWithLabel;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.jdt.annotation.Nullable;

class DoorsListValueWithLabelValueConverter extends DoorsFieldValueConverter<List<ValueWithLabel>> {
	@Override
	Iterable<EditModuleFragment> createEditFragments(@Nullable List<ValueWithLabel> value, ObjectRef objectRef,
			Field<List<ValueWithLabel>> field) {
		// A null list fails with a NullPointerException. Values with ids a and b give ["a", "b"],
		// and an empty list gives an empty option list.
		List<String> options = Preconditions.checkNotNull(value).stream().map(v -> v.getId())
				.collect(Collectors.toList());
		// Always one fragment, even when the list is empty.
		return Collections.singletonList(new SetAttributeValueFragment(objectRef, field.getIdentity(), options));
	}

}
