/*
 * Writes a plain string field as one attribute update, wrapping the value as plain-text RichText
 * so it is not read as markup. A null value is passed straight to RichText.valueOf.
 */
package com.selvovo.connector.ibm.doors.converters;

import com.sodius.mdw.core.model.RichText;
import com.sodius.mdw.core.model.RichTextType;
import com.sodius.mdw.metamodel.doors.io.commands.EditModuleFragment;
import com.sodius.mdw.metamodel.doors.io.commands.ObjectRef;
import com.sodius.mdw.metamodel.doors.io.commands.SetAttributeValueFragment;
import com.selvovo.artifacts.schema.Field;

import org.eclipse.jdt.annotation.Nullable;

class DoorsStringFieldValueConverter extends DoorsFieldValueConverter<String> {

	@Override
	Iterable<EditModuleFragment> createEditFragments(@Nullable String value, ObjectRef objectRef, Field<String> field) {
		return asList(new SetAttributeValueFragment(objectRef, field.getIdentity(), RichText.valueOf(value,
				RichTextType.PLAIN_TEXT_LITERAL)));
	}

}
