/*
 * Writes a single-choice enumeration field as one attribute update holding a one-element list with
 * the chosen value's id.
 */
package com.selvovo.connector.ibm.doors.converters;

import com.sodius.mdw.metamodel.doors.io.commands.EditModuleFragment;
import com.sodius.mdw.metamodel.doors.io.commands.ObjectRef;
import com.sodius.mdw.metamodel.doors.io.commands.SetAttributeValueFragment;
import com.selvovo.artifacts.schema.Field;
import com.selvovo.artifacts.types.ValueWithLabel;

import java.util.Collections;

import org.eclipse.jdt.annotation.Nullable;

class DoorsValueWithLabelValueConverter extends DoorsFieldValueConverter<ValueWithLabel> {

	@Override
	Iterable<EditModuleFragment> createEditFragments(@Nullable ValueWithLabel value, ObjectRef objectRef,
			Field<ValueWithLabel> field) {
		// The list always has one element, so a null choice is written as [""] rather than an
		// empty list.
		return asList(new SetAttributeValueFragment(objectRef, field.getIdentity(), Collections
				.singletonList(getValue(value))));
	}

	/**
	 * Maps a missing choice to an empty string and a present one to its id.
	 */
	private String getValue(@Nullable ValueWithLabel value) {
		return value == null ? "" : value.getId();
	}

}
