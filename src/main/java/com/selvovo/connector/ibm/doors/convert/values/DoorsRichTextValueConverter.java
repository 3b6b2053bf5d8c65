/*
 * Converts a DOORS RichText into the artifact RichText type by rendering it as XHTML and tagging
 * the result with the DOORS HTML media type, so later code knows which markup language the text
 * uses.
 */
package com.selvovo.connector.ibm.doors.convert.values;

import com.google.common.collect.ImmutableMap;
import com.sodius.mdw.core.model.RichText;
import com.selvovo.artifacts.Entity;
import com.selvovo.artifacts.schema.Field;
import com.selvovo.artifacts.spi.conversion.ToEntityValueConverter;
import com.selvovo.connector.ibm.doors.converters.DoorsHtmlMarkupLanguageProvider;

import java.util.Map;

import org.eclipse.jdt.annotation.Nullable;

class DoorsRichTextValueConverter implements ToEntityValueConverter<RichText, com.selvovo.artifacts.types.RichText> {

	@Override
	@Nullable
	public com.selvovo.artifacts.types.RichText toEntityValue(Entity entity,
			Field<com.selvovo.artifacts.types.RichText> field, RichText sourceValue) {
		return com.selvovo.artifacts.types.RichText.create(sodiusRichTextToString(sourceValue),
				DoorsHtmlMarkupLanguageProvider.MEDIA_TYPE_DOORS_HTML);
	}

	private String sodiusRichTextToString(RichText sourceValue) {
		return sourceValue.toXHTML(createOptionMap());
	}

	/**
	 * Both named XHTML rendering options are switched on, and a new immutable map is built on
	 * every conversion.
	 */
	private Map<String, ?> createOptionMap() {
		return ImmutableMap.of("XHTML_SHOW_SURROUNDING_PARAGRAPH", true, "XHTML_SHOW_REGULAR_SPACES", true);
	}

}
