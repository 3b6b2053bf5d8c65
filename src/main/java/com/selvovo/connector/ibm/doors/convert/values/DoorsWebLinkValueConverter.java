/*
 * Builds a WebLink from a DOORS ExternalLink by feeding its name, link path and description
 * through the Conversions machinery into the injected WebLinkBuilder, and then creating the link.
 */
package com.selvovo.connector.ibm.doors.convert.values;

import com.sodius.mdw.metamodel.doors.ExternalLink;
import com.selvovo.artifacts.Entity;
import com.selvovo.artifacts.schema.Field;
import com.selvovo.artifacts.schema.WebLinkFields;
import com.selvovo.artifacts.spi.conversion.Conversions;
import com.selvovo.artifacts.spi.conversion.ToEntityValueConversion;
import com.selvovo.artifacts.spi.conversion.ToEntityValueConverter;
import com.selvovo.artifacts.types.WebLink;
import com.selvovo.artifacts.types.WebLinkBuilder;
import com.selvovo.connector.ibm.doors.schema.DoorsWebLinkCreationSchema;

import javax.inject.Inject;

import org.eclipse.jdt.annotation.Nullable;

class DoorsWebLinkValueConverter implements ToEntityValueConverter<ExternalLink, WebLink> {
	@Inject
	private WebLinkBuilder webLinkBuilder;

	@Inject
	private Conversions conversions;

	@Override
	@Nullable
	public WebLink toEntityValue(Entity entity, Field<WebLink> toField, ExternalLink sourceValue) {
		ToEntityValueConversion conversion = conversions.forEntity(webLinkBuilder);
		conversion.convert(sourceValue.getName()).applyTo(WebLinkFields.LABEL);
		conversion.convert(sourceValue.getLinkPath()).applyTo(WebLinkFields.LOCATION);
		// The name becomes the label and the link path becomes the location. The description has
		// no WebLinkFields counterpart used here, so it goes to the DESCRIPTION field of the DOORS
		// creation schema.
		conversion.convert(sourceValue.getDescription()).applyTo(DoorsWebLinkCreationSchema.DESCRIPTION);
		return webLinkBuilder.create();
	}

}
