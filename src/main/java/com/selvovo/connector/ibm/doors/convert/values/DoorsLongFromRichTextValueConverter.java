package com.selvovo.connector.ibm.doors.convert.values;

import com.sodius.mdw.core.model.RichText;
import com.selvovo.artifacts.Entity;
import com.selvovo.artifacts.schema.Field;
import com.selvovo.artifacts.spi.conversion.ToEntityValueConverter;

import org.eclipse.jdt.annotation.Nullable;

// There is an assumption that entities cannot change such attributes so conversion doesn't effect modification on RichText
class DoorsLongFromRichTextValueConverter implements ToEntityValueConverter<RichText, Long> {

	@Override
	public @Nullable Long toEntityValue(Entity entity, Field<Long> field, RichText value) {
		// Never returns null. Empty text, whitespace, a decimal point or a value outside the long
		// range throws NumberFormatException.
		return Long.parseLong(value.toString());
	}
}
