/*
 * Turns a Date field value into a single SetAttributeValueFragment that writes the date, formatted
 * by DoorsDateUtils, as rich text under the field's identity.
 */
package com.selvovo.connector.ibm.doors.converters;

import com.sodius.mdw.core.model.RichText;
import com.sodius.mdw.metamodel.doors.io.commands.EditModuleFragment;
import com.sodius.mdw.metamodel.doors.io.commands.ObjectRef;
import com.sodius.mdw.metamodel.doors.io.commands.SetAttributeValueFragment;
import com.selvovo.artifacts.schema.Field;

import java.util.Date;
import java.util.List;

import org.eclipse.jdt.annotation.Nullable;

class DoorsDateFieldValueConverter extends DoorsFieldValueConverter<Date> {

	@Override
	List<EditModuleFragment> createEditFragments(@Nullable Date value, ObjectRef objectRef, Field<Date> field) {
		return asList(
				new SetAttributeValueFragment(objectRef, field.getIdentity(), richTextValueOf(value)));
	}

	/**
	 * A null date becomes an empty RichText rather than being skipped, so a fragment is still
	 * produced.
	 */
	private static RichText richTextValueOf(@Nullable Date value) {
		return value == null
				? RichText.valueOf("")
				: RichText.valueOf(DoorsDateUtils.format(value));
	}

}
