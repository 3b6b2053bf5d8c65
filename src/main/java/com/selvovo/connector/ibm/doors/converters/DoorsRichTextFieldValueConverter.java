/*
 * Copies the content string of a rich-text value into the modelling library's RichText and writes
 * it as one attribute update.
 */
package com.selvovo.connector.ibm.doors.converters;

import com.sodius.mdw.metamodel.doors.io.commands.EditModuleFragment;
import com.sodius.mdw.metamodel.doors.io.commands.ObjectRef;
import com.sodius.mdw.metamodel.doors.io.commands.SetAttributeValueFragment;
import com.selvovo.artifacts.schema.Field;
import com.selvovo.artifacts.types.RichText;

import org.eclipse.jdt.annotation.Nullable;

public class DoorsRichTextFieldValueConverter extends DoorsFieldValueConverter<RichText> {

	@Override
	Iterable<EditModuleFragment> createEditFragments(@Nullable RichText value, ObjectRef objectRef,
			Field<RichText> field) {
		// Fully qualified because the RichText imported here is the artifact type, not the
		// library's type.
		return asList(new SetAttributeValueFragment(objectRef, field.getIdentity(), com.sodius.mdw.core.model.RichText
				.valueOf(getContentOrNull(value))));
	}

	/**
	 * Lets a missing value reach RichText.valueOf as null instead of failing here.
	 */
	@Nullable
	private static String getContentOrNull(@Nullable RichText value) {
		return value == null ? null : value.getContent();
	}

}
