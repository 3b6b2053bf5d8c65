/*
 * Turns a DOORS source value, either a String or a RichText rendered through its toString form,
 * into a PersonHandle. Both nested subclasses delegate to convert, which drives the shared
 * Conversions machinery against the injected PersonHandleBuilder and then asks the builder to
 * create the handle.
 */
package com.selvovo.connector.ibm.doors.convert.values;

import com.sodius.mdw.core.model.RichText;
import com.selvovo.artifacts.Entity;
import com.selvovo.artifacts.schema.Field;
import com.selvovo.artifacts.schema.PersonFields;
import com.selvovo.artifacts.spi.conversion.Conversions;
import com.selvovo.artifacts.spi.conversion.ToEntityValueConversion;
import com.selvovo.artifacts.spi.conversion.ToEntityValueConverter;
import com.selvovo.artifacts.types.PersonHandle;
import com.selvovo.artifacts.types.PersonHandleBuilder;

import javax.inject.Inject;

import org.eclipse.jdt.annotation.Nullable;

/**
 * Convert to {@link PersonHandle} from either a String or RichText
 */
abstract class DoorsPersonHandleValueConverter {
	@Inject
	private PersonHandleBuilder personHandleBuilder;

	@Inject
	private Conversions conversions;

	static class FromString extends DoorsPersonHandleValueConverter
			implements ToEntityValueConverter<String, PersonHandle> {
		@Override
		@Nullable
		public PersonHandle toEntityValue(Entity entity, Field<PersonHandle> toField, String sourceValue) {
			return convert(sourceValue);
		}
	}

	static class FromRichText extends DoorsPersonHandleValueConverter
			implements ToEntityValueConverter<RichText, PersonHandle> {
		@Override
		@Nullable
		public PersonHandle toEntityValue(Entity entity, Field<PersonHandle> toField, RichText sourceValue) {
			return convert(sourceValue.toString());
		}
	}

	/**
	 * The same source text feeds both fields, so an input of jdoe yields a handle whose ID and
	 * display name are both jdoe. The builder is an injected field, so every call on one converter
	 * instance writes into that one builder before create is called.
	 */
	protected PersonHandle convert(String sourceValue) {
		ToEntityValueConversion conversion = conversions.forEntity(personHandleBuilder);
		conversion.convert(sourceValue).applyTo(PersonFields.ID);
		conversion.convert(sourceValue).applyTo(PersonFields.DISPLAY_NAME);
		return personHandleBuilder.create();
	}

}
