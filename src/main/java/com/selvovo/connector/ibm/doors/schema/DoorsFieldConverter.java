/*
 * Turns a DOORS metamodel attribute into a schema field. convert picks a subclass by the base type
 * of the attribute's type. The shared createField then asks that subclass for a typed builder and
 * applies the attribute's name as label and identity, its read-only flag, and a property recording
 * whether it carries DXL. Each subclass only decides the field kind and its bounds, and falls back
 * to fixed defaults when the DOORS type leaves a bound empty.
 */
package com.selvovo.connector.ibm.doors.schema;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Charsets;
import com.google.common.base.Strings;
import com.sodius.mdw.metamodel.doors.Attribute;
import com.sodius.mdw.metamodel.doors.Type;
import com.selvovo.artifacts.schema.Field;
import com.selvovo.artifacts.spi.schema.FieldBuilder;
import com.selvovo.artifacts.spi.schema.Fields;
import com.selvovo.connector.ibm.doors.DoorsConstants;
import com.selvovo.connector.ibm.doors.DoorsFields;
import com.selvovo.connector.ibm.doors.converters.DoorsDateUtils;
import com.selvovo.connector.ibm.doors.converters.DoorsHtmlMarkupLanguageProvider;

import java.util.concurrent.TimeUnit;

/**
 * Converts the DOORS metamodel representation of an attribute to a schema field.
 */
abstract class DoorsFieldConverter {
	@VisibleForTesting
	static Field<?> convert(Attribute attribute) {
		DoorsFieldConverter converter = getConverter(attribute);
		return converter.createField(attribute);
	}

	abstract FieldBuilder<?, ?> createFieldBuilder(Type type);

	private static DoorsFieldConverter getConverter(Attribute attribute) {
		Type type = attribute.getType();
		// Enumerations are the only case that needs more than the type, because the attribute's
		// multi-valued flag chooses between single- and multi-value fields. Any base type not
		// listed becomes a byte-limited string field.
		switch (type.getBaseType()) {
		case ENUMERATION_LITERAL:
			return new DoorsEnumerationFieldConverter(attribute.isMultiValued());
		case DATE_LITERAL:
			return new DoorsDateFieldConverter();
		case INTEGER_LITERAL:
			return new DoorsIntegerFieldConverter();
		case REAL_LITERAL:
			return new DoorsRealFieldConverter();
		case TEXT_LITERAL:
			return new DoorsTextFieldConverter();
		case USERNAME_LITERAL:
			return new DoorsUsernameFieldConverter();
		default:
			return new DoorsStringFieldConverter();
		}
	}

	private Field<?> createField(Attribute attribute) {
		FieldBuilder<?, ?> builder = createFieldBuilder(attribute.getType());
		builder.label(attribute.getName());
		// The identity is the attribute name. DoorsListEnumerationOptionsOperation later matches
		// this identity against module attribute names to find the literals, so changing it breaks
		// option listing.
		builder.identity(attribute.getName());
		if (attribute.isReadOnly()) {
			builder.readOnly();
		}
		// The property is true when the DXL string is non-empty. A null DXL string would throw
		// NullPointerException here.
		builder.property(DoorsConstants.PROPERTY_IS_DXL_ATTRIBUTE, !attribute.getDxl().isEmpty());
		return builder.create();
	}

	private static class DoorsEnumerationFieldConverter extends DoorsFieldConverter {
		private final boolean multiValued;

		DoorsEnumerationFieldConverter(boolean multiValued) {
			this.multiValued = multiValued;
		}

		@Override
		protected FieldBuilder<?, ?> createFieldBuilder(Type type) {
			FieldBuilder<?, ?> builder;

			builder = multiValued ? Fields.newMultiValueWithLabelField() : Fields.newValueWithLabelField();
			// Options depend on the chosen formal module, because the enumeration options
			// operation reads that module from the context to look up the literals.
			builder.dependsOn(DoorsFields.FORMAL_MODULE);
			return builder;
		}
	}

	private static class DoorsDateFieldConverter extends DoorsFieldConverter {

		/**
		 * Defaults used when the DOORS type defines no bounds.
		 */
		private static final String MIN_DATE = "01/01/1970";
		private static final String MAX_DATE = "12/31/2036 23:59:59";

		@Override
		protected FieldBuilder<?, ?> createFieldBuilder(Type type) {
			// Each bound comes from the type or from the default string, is parsed by
			// DoorsDateUtils, and the precision is limited to seconds.
			return Fields.newDateTimeField() //
					.minValue(DoorsDateUtils.parse(getMinValue(type))) //
					.maxValue(DoorsDateUtils.parse(getMaxValue(type))) //
					.constrainPrecision(TimeUnit.SECONDS);
		}

		private static String getMinValue(Type type) {
			// A null or empty value both count as no bound.
			return Strings.isNullOrEmpty(type.getMinValue()) ? MIN_DATE : type.getMinValue();
		}

		private static String getMaxValue(Type type) {
			return Strings.isNullOrEmpty(type.getMaxValue()) ? MAX_DATE : type.getMaxValue();
		}

	}

	private static class DoorsIntegerFieldConverter extends DoorsFieldConverter {

		@Override
		protected FieldBuilder<?, ?> createFieldBuilder(Type type) {
			return Fields.newLongField() //
					.minValue(getMinValue(type)) //
					.maxValue(getMaxValue(type));
		}

		private static long getMinValue(Type type) {
			// Without bounds the range is -2147483647 to 2147483647, that is, Integer.MIN_VALUE
			// plus one up to Integer.MAX_VALUE. A non-numeric bound makes Long.parseLong throw
			// NumberFormatException.
			return Strings.isNullOrEmpty(type.getMinValue()) ? Integer.MIN_VALUE + 1L : Long.parseLong(type
					.getMinValue());
		}

		private static long getMaxValue(Type type) {
			return Strings.isNullOrEmpty(type.getMaxValue()) ? Integer.MAX_VALUE : Long.parseLong(type.getMaxValue());
		}

	}

	private static class DoorsRealFieldConverter extends DoorsFieldConverter {

		/**
		 * Default lower bound used when the DOORS type defines none.
		 */
		private static final double MIN_VALUE = -7.999999999999999E09;

		@Override
		protected FieldBuilder<?, ?> createFieldBuilder(Type type) {
			return Fields.newDoubleField() //
					.minValue(getMinValue(type)) //
					.maxValue(getMaxValue(type));
		}

		private static double getMinValue(Type type) {
			// An empty bound falls back to MIN_VALUE. Otherwise the text is parsed, and it throws
			// NumberFormatException if it is not a number.
			return Strings.isNullOrEmpty(type.getMinValue()) ? MIN_VALUE : Double.valueOf(type.getMinValue());
		}

		private static double getMaxValue(Type type) {
			// With no upper bound the field accepts values up to Double.MAX_VALUE.
			return Strings.isNullOrEmpty(type.getMaxValue()) ? Double.MAX_VALUE : Double.valueOf(type.getMaxValue());
		}

	}

	private static class DoorsTextFieldConverter extends DoorsFieldConverter {

		@Override
		protected FieldBuilder<?, ?> createFieldBuilder(Type type) {
			// DOORS text attributes become rich text tagged with the DOORS HTML media type, not
			// plain strings.
			return Fields.newRichTextField() //
					.mediaType(DoorsHtmlMarkupLanguageProvider.MEDIA_TYPE_DOORS_HTML);
		}
	}

	private static class DoorsUsernameFieldConverter extends DoorsFieldConverter {
		@Override
		protected FieldBuilder<?, ?> createFieldBuilder(Type type) {
			return Fields.newPersonHandleField();
		}

	}

	private static class DoorsStringFieldConverter extends DoorsFieldConverter {
		@Override
		protected FieldBuilder<?, ?> createFieldBuilder(Type type) {
			// The limit is counted in UTF-8 bytes, so text with multi-byte characters reaches it
			// with fewer characters.
			return Fields.newStringField().maxLengthInBytes(DoorsConstants.STRING_MAX_LENGTH, Charsets.UTF_8);
		}

	}

}
