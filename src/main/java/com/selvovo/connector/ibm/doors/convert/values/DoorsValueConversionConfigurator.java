/*
 * Registers the DOORS null value strategy and the DOORS value converters with the value conversion
 * configuration, so values read from DOORS objects can be turned into artifact field values.
 * Converters are registered as classes, not instances, which fits the converters here that rely on
 * @Inject fields being filled in when they are created.
 */
package com.selvovo.connector.ibm.doors.convert.values;

import com.selvovo.artifacts.spi.Configurator;
import com.selvovo.artifacts.spi.conversion.ValueConversionConfiguration;

public class DoorsValueConversionConfigurator extends Configurator<ValueConversionConfiguration> {

	@Override
	public void configure(ValueConversionConfiguration configurable) {
		configurable.registerNullValueStrategy(DoorsNullValueStrategy.class);
		configurable.registerConverter(DoorsArtifactLinkValueConverter.class);
		configurable.registerConverter(DoorsAttachmentsValueConverter.class);
		configurable.registerConverter(DoorsCommentsValueConverter.class);
		// Each source type needs its own registration, so a target type that can be read from both
		// RichText and String gets its FromRichText and FromString variants registered separately.
		configurable.registerConverter(DoorsDateValueConverter.FromRichText.class);
		configurable.registerConverter(DoorsDateValueConverter.FromString.class);
		configurable.registerConverter(DoorsDoubleFromRichTextValueConverter.class);
		configurable.registerConverter(DoorsLongFromRichTextValueConverter.class);
		configurable.registerConverter(DoorsMultiArtifactLinkValueConverter.class);
		configurable.registerConverter(DoorsMultiValueWithLabelValueConverter.FromRichText.class);
		configurable.registerConverter(DoorsMultiValueWithLabelValueConverter.FromString.class);
		configurable.registerConverter(DoorsPersonHandleValueConverter.FromRichText.class);
		configurable.registerConverter(DoorsPersonHandleValueConverter.FromString.class);
		configurable.registerConverter(DoorsRichTextValueConverter.class);
		configurable.registerConverter(DoorsStringFromRichTextValueConverter.class);
		configurable.registerConverter(DoorsValueWithLabelValueConverter.FromRichText.class);
		configurable.registerConverter(DoorsValueWithLabelValueConverter.FromString.class);
		configurable.registerConverter(DoorsValueWithLabelValueConverter.FromFolder.class);
		configurable.registerConverter(DoorsValueWithLabelValueConverter.FromProject.class);
		configurable.registerConverter(DoorsWebLinkValueConverter.class);

	}

}
