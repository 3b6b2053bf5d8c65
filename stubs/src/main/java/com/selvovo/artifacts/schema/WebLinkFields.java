// Stand-in for the integration host's SDK: the standard templates of a web link's fields.
package com.selvovo.artifacts.schema;

import java.net.URI;

public final class WebLinkFields {
	public static final FieldTemplate<String> LABEL = FieldTemplate.newFieldTemplate("webLinkLabel", "Label");
	public static final FieldTemplate<URI> LOCATION = FieldTemplate.newFieldTemplate("webLinkLocation", "Location");

	private WebLinkFields() {
	}
}
