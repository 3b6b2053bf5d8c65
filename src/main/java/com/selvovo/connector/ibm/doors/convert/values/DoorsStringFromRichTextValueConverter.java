/*
 * Flattens a DOORS RichText into a plain String field value using the RichText's own toString
 * form, with no markup conversion.
 */
package com.selvovo.connector.ibm.doors.convert.values;

import com.sodius.mdw.core.model.RichText;
import com.selvovo.artifacts.Entity;
import com.selvovo.artifacts.schema.Field;
import com.selvovo.artifacts.spi.conversion.ToEntityValueConverter;

import org.eclipse.jdt.annotation.Nullable;

class DoorsStringFromRichTextValueConverter implements ToEntityValueConverter<RichText, String> {

	@Override
	@Nullable
	public String toEntityValue(Entity entity, Field<String> field, RichText sourceValue) {
		return sourceValue.toString();
	}

}
