// Stand-in for the integration host's SDK: builder of URI fields.
package com.selvovo.artifacts.spi.schema;

import java.net.URI;
import java.util.List;

public class UriFieldBuilder extends FieldBuilder<URI, UriFieldBuilder> {
	UriFieldBuilder() {
		super(URI.class, null);
	}

	public UriFieldBuilder urlWithSchemes(String... schemes) {
		return set("urlWithSchemes", List.of(schemes));
	}
}
