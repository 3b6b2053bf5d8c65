package com.selvovo.connector.ibm.doors.convert.values;

import com.sodius.mdw.core.model.RichText;
import com.selvovo.artifacts.Entity;
import com.selvovo.artifacts.schema.Field;
import com.selvovo.artifacts.spi.conversion.ToEntityValueConverter;

import org.eclipse.jdt.annotation.Nullable;

// There is an assumption that entities cannot change such attributes so conversion doesn't effect modification on RichText
class DoorsDoubleFromRichTextValueConverter implements ToEntityValueConverter<RichText, Double> {

	@Override
	public @Nullable Double toEntityValue(Entity entity, Field<Double> field, RichText value) {
		// Never returns null. Empty or non-numeric text throws NumberFormatException. Leading and
		// trailing whitespace is ignored.
		return Double.parseDouble(value.toString());
	}
}
