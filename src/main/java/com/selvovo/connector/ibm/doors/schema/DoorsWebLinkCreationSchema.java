/*
 * Declares the weblink creation fields Name, Description and Path as constants; Name and Path are
 * required and map to the weblink's label and location. defineSchema defers entirely to the
 * superclass, and DoorsWebLinkSchema calls it to reuse the same schema.
 */
package com.selvovo.connector.ibm.doors.schema;

import com.selvovo.artifacts.ArtifactSchemaScope;
import com.selvovo.artifacts.annotations.Blocking;
import com.selvovo.artifacts.schema.Field;
import com.selvovo.artifacts.schema.WebLinkFields;
import com.selvovo.artifacts.spi.artifact.DefineArtifactWebLinkCreationSchemaOperation;
import com.selvovo.artifacts.spi.schema.Fields;
import com.selvovo.artifacts.spi.schema.StringFieldBuilder;
import com.selvovo.artifacts.spi.schema.UriFieldBuilder;
import com.selvovo.artifacts.types.WebLink;

import java.net.URI;
import java.util.List;

/**
 * Schema override for Doors weblink creation.
 */
public class DoorsWebLinkCreationSchema extends DefineArtifactWebLinkCreationSchemaOperation {

	public static final Field<String> NAME = Fields.newStringField().identity("Name") //
			.label("Name") //
			.required().mapsTo(WebLinkFields.LABEL) //
			.create();

	/**
	 * Description is optional and maps to no weblink property.
	 */
	public static final Field<String> DESCRIPTION = Fields.newStringField().identity("Description") //
			.label("Description") //
			.create();

	/**
	 * Path is a URI field, so its value maps to the weblink location as a URI rather than text.
	 */
	public static final Field<URI> PATH = Fields.newUriField().identity("Path") //
			.label("Path") //
			.required().mapsTo(WebLinkFields.LOCATION) //
			.create();

	@Override
	@Blocking
	protected List<Field<?>> defineSchema(ArtifactSchemaScope scope, Field<List<WebLink>> weblinkField) {
		return super.defineSchema(scope, weblinkField);
	}

}
