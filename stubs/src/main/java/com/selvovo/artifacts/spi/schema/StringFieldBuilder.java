// Stand-in for the integration host's SDK: builder of String fields.
package com.selvovo.artifacts.spi.schema;

import java.nio.charset.Charset;

public class StringFieldBuilder extends FieldBuilder<String, StringFieldBuilder> {
	StringFieldBuilder() {
		super(String.class, null);
	}

	public StringFieldBuilder maxLengthInBytes(int maxBytes, Charset charset) {
		set("charset", charset);
		return set("maxLengthInBytes", maxBytes);
	}
}
