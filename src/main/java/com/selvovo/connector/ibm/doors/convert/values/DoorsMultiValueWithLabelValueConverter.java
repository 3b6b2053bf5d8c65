/*
 * Converts multi-value enumeration attributes, given as rich text or strings, into option values.
 * DoorsUtils.toEnumerationLiteralValues splits the text into literals. Each literal is looked up
 * by id among the field's options for the entity, and a missing option is created.
 */
package com.selvovo.connector.ibm.doors.convert.values;

import com.sodius.mdw.core.model.RichText;
import com.selvovo.artifacts.Entity;
import com.selvovo.artifacts.schema.Field;
import com.selvovo.artifacts.spi.ArtifactOptionsProvider;
import com.selvovo.artifacts.spi.conversion.ToEntityValueConverter;
import com.selvovo.artifacts.types.ValueWithLabel;
import com.selvovo.connector.ibm.doors.DoorsUtils;

import java.util.List;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.eclipse.jdt.annotation.Nullable;

abstract class DoorsMultiValueWithLabelValueConverter {

	@Inject
	private ArtifactOptionsProvider optionsProvider;

	static class FromRichText extends DoorsMultiValueWithLabelValueConverter
			implements ToEntityValueConverter<RichText, List<ValueWithLabel>> {

		@Override
		public @Nullable List<ValueWithLabel> toEntityValue(Entity entity, Field<List<ValueWithLabel>> field,
				RichText values) {
			// The rich text's toString form is split, so the literals must appear in that text
			// form.
			return convertOptions(entity, field, values.toString());
		}
	}

	static class FromString extends DoorsMultiValueWithLabelValueConverter
			implements ToEntityValueConverter<String, List<ValueWithLabel>> {

		@Override
		public @Nullable List<ValueWithLabel> toEntityValue(Entity entity, Field<List<ValueWithLabel>> field,
				String values) {
			return convertOptions(entity, field, values);
		}
	}

	protected List<ValueWithLabel> convertOptions(Entity entity, Field<List<ValueWithLabel>> field, String values) {
		// Literal order is kept, and repeated literals are not removed here.
		return DoorsUtils.toEnumerationLiteralValues(values).stream()
				.map(value -> convertSingleOption(entity, field, value))
				.collect(Collectors.toList());
	}

	private ValueWithLabel convertSingleOption(Entity entity, Field<List<ValueWithLabel>> field, String value) {
		// The options are fetched anew for every literal, and getOrCreateById turns an unknown
		// literal into a new option rather than failing.
		return optionsProvider.getOptions(entity, field).getOrCreateById(value);
	}
}
