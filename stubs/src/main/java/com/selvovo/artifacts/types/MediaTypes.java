// Stand-in for the integration host's SDK: media types derived from others.
package com.selvovo.artifacts.types;

public final class MediaTypes {
	/** The base type marked as written in the named WikiText markup language. */
	public static MediaType mediaTypeForMarkupLanguage(MediaType baseType, String markupLanguageName) {
		return baseType.withParameter("markupLanguage", markupLanguageName);
	}

	private MediaTypes() {
	}
}
