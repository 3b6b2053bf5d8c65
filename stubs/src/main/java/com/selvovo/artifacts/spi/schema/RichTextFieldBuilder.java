// Stand-in for the integration host's SDK: builder of RichText fields.
package com.selvovo.artifacts.spi.schema;

import com.selvovo.artifacts.types.MediaType;
import com.selvovo.artifacts.types.RichText;
import java.nio.charset.Charset;

public class RichTextFieldBuilder extends FieldBuilder<RichText, RichTextFieldBuilder> {
	RichTextFieldBuilder() {
		super(RichText.class, null);
	}

	public RichTextFieldBuilder maxLengthInBytes(int maxBytes, Charset charset) {
		set("charset", charset);
		return set("maxLengthInBytes", maxBytes);
	}

	public RichTextFieldBuilder mediaType(MediaType mediaType) {
		return set("mediaType", mediaType);
	}
}
