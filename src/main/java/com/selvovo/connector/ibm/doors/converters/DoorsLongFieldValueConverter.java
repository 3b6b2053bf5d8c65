/*
 * Writes a whole-number field as one attribute update. A null value clears the attribute with an
 * empty string.
 */
package com.selvovo.connector.ibm.doors.converters;

import com.sodius.mdw.metamodel.doors.io.commands.EditModuleFragment;
import com.sodius.mdw.metamodel.doors.io.commands.ObjectRef;
import com.sodius.mdw.metamodel.doors.io.commands.SetAttributeValueFragment;
import com.selvovo.artifacts.schema.Field;

import java.util.Collections;

import org.eclipse.jdt.annotation.Nullable;

class DoorsLongFieldValueConverter extends DoorsFieldValueConverter<Long> {

	@Override
	Iterable<EditModuleFragment> createEditFragments(@Nullable Long value, ObjectRef objectRef, Field<Long> field) {
		EditModuleFragment fragment;
		// Null means no value, so an empty string is written instead of a number.
		if (value == null) {
			fragment = new SetAttributeValueFragment(objectRef, field.getIdentity(), "");
		} else {
			// Narrowed to int, so only the low 32 bits are kept: 4294967301 becomes 5.
			fragment = new SetAttributeValueFragment(objectRef, field.getIdentity(), value.intValue());
		}
		return Collections.singletonList(fragment);
	}

}
