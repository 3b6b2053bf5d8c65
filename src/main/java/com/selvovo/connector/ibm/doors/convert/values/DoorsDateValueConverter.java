/*
 * Parses DOORS date values given as rich text or as strings. Both forms go through a shared helper
 * that maps empty text to null and passes any other text to DoorsDateUtils.parse.
 */
package com.selvovo.connector.ibm.doors.convert.values;

import com.sodius.mdw.core.model.RichText;
import com.selvovo.artifacts.Entity;
import com.selvovo.artifacts.schema.Field;
import com.selvovo.artifacts.spi.conversion.ToEntityValueConverter;
import com.selvovo.connector.ibm.doors.converters.DoorsDateUtils;

import java.util.Date;

import org.eclipse.jdt.annotation.Nullable;

abstract class DoorsDateValueConverter {

	@Nullable
	protected Date convert(String value) {
		// Only the empty string is treated as missing; blank or malformed text goes to the parser
		// unchanged.
		return value.isEmpty() ? null : DoorsDateUtils.parse(value);
	}

	static class FromRichText extends DoorsDateValueConverter implements ToEntityValueConverter<RichText, Date> {

		@Override
		public @Nullable Date toEntityValue(Entity entity, Field<Date> field, RichText value) {
			// The rich text's toString form is parsed, so that form must be the date text itself.
			return convert(value.toString());
		}
	}

	static class FromString extends DoorsDateValueConverter implements ToEntityValueConverter<String, Date> {

		@Override
		public @Nullable Date toEntityValue(Entity entity, Field<Date> field, String value) {
			return convert(value);
		}
	}
}
