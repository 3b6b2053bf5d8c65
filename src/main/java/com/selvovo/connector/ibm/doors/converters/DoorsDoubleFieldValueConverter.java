/*
 * Writes a Double field value to a DOORS object as one SetAttributeValueFragment that carries the
 * number's text as rich text.
 */
package com.selvovo.connector.ibm.doors.converters;

import com.sodius.mdw.core.model.RichText;
import com.sodius.mdw.metamodel.doors.io.commands.EditModuleFragment;
import com.sodius.mdw.metamodel.doors.io.commands.ObjectRef;
import com.sodius.mdw.metamodel.doors.io.commands.SetAttributeValueFragment;
import com.selvovo.artifacts.schema.Field;

import java.util.List;

import org.eclipse.jdt.annotation.Nullable;

class DoorsDoubleFieldValueConverter extends DoorsFieldValueConverter<Double> {
	@Override
	List<EditModuleFragment> createEditFragments(@Nullable Double value, ObjectRef objectRef, Field<Double> field) {
		return asList(
				new SetAttributeValueFragment(objectRef, field.getIdentity(), valueOfDouble(value)));
	}

	/**
	 * Null becomes empty text; otherwise Double.toString applies, so 2.5 gives 2.5 and ten million
	 * is written in exponent form as 1.0E7.
	 */
	private static RichText valueOfDouble(@Nullable Double value) {
		return RichText.valueOf(value == null
				? ""
				: Double.toString(value));
	}
}
