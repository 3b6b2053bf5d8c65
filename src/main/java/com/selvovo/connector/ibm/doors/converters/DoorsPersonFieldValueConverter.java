/*
 * Writes a person field as one attribute update holding the person's ID attribute, or an empty
 * string when no person is set.
 */
package com.selvovo.connector.ibm.doors.converters;

import com.sodius.mdw.metamodel.doors.io.commands.EditModuleFragment;
import com.sodius.mdw.metamodel.doors.io.commands.ObjectRef;
import com.sodius.mdw.metamodel.doors.io.commands.SetAttributeValueFragment;
import com.selvovo.artifacts.schema.Field;
import com.selvovo.artifacts.schema.PersonFields;
import com.selvovo.artifacts.types.PersonHandle;

import org.eclipse.jdt.annotation.Nullable;

class DoorsPersonFieldValueConverter extends DoorsFieldValueConverter<PersonHandle> {

	@Override
	Iterable<EditModuleFragment> createEditFragments(@Nullable PersonHandle value, ObjectRef objectRef,
			Field<PersonHandle> field) {
		// getAttributeChecked reads the ID from the handle. A null handle becomes an empty string,
		// which clears the attribute.
		return asList(new SetAttributeValueFragment(objectRef, field.getIdentity(), value == null ? ""
				: value.getAttributeChecked(PersonFields.ID)));
	}

}
