/*
 * Registers the DOORS XHTML rich-text dialect with Mylyn WikiText under two names: the current one
 * and a legacy one. Both names get the same restricted HTML language, so text labelled with either
 * name is handled the same way. The media type exposed to other code is built from the current
 * name only.
 */
package com.selvovo.connector.ibm.doors.converters;

import com.selvovo.artifacts.types.MediaType;
import com.selvovo.artifacts.types.MediaTypes;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.mylyn.wikitext.html.HtmlLanguage;
import org.eclipse.mylyn.wikitext.parser.DocumentBuilder.BlockType;
import org.eclipse.mylyn.wikitext.parser.DocumentBuilder.SpanType;
import org.eclipse.mylyn.wikitext.parser.markup.MarkupLanguage;
import org.eclipse.mylyn.wikitext.parser.markup.MarkupLanguageProvider;

public class DoorsHtmlMarkupLanguageProvider extends MarkupLanguageProvider {

	/**
	 * The current dialect name. It is also the one used to build MEDIA_TYPE_DOORS_HTML.
	 */
	private static final String DOORS_MARKUP_LANGUAGE_NAME = "IBM Engineering Requirements Management DOORS Family XHTML";
	/**
	 * The legacy dialect name, registered so that content still labelled with it keeps resolving.
	 */
	private static final String DOORS_MARKUP_LANGUAGE_LEGACY_NAME = "IBM DOORS XHTML";
	public static final MediaType MEDIA_TYPE_DOORS_HTML = MediaTypes.mediaTypeForMarkupLanguage(MediaType.TEXT_HTML,
			DOORS_MARKUP_LANGUAGE_NAME);

	@Override
	protected Set<MarkupLanguage> loadMarkupLanguages() {
		// Two entries, one per name. The set is returned read-only so callers cannot add or remove
		// languages.
		Set<MarkupLanguage> markupLanguages = new HashSet<MarkupLanguage>();
		markupLanguages.add(buildMarkupLanguage(DOORS_MARKUP_LANGUAGE_NAME));
		markupLanguages.add(buildMarkupLanguage(DOORS_MARKUP_LANGUAGE_LEGACY_NAME));
		return Collections.unmodifiableSet(markupLanguages);
	}

	private HtmlLanguage buildMarkupLanguage(String name) {
		// Builds a strict-XHTML language with an html/body document wrapper. It supports only
		// paragraphs, bulleted lists and the listed inline span types.
		return HtmlLanguage.builder() //
				.name(name) //
				.document("<html><body>", "</body></html>") //
				.add(BlockType.PARAGRAPH) //
				.add(BlockType.BULLETED_LIST) //
				.add(SpanType.SPAN) //
				.add(SpanType.BOLD) //
				.add(SpanType.ITALIC) //
				.add(SpanType.UNDERLINED) //
				.add(SpanType.DELETED) //
				.add(SpanType.SUPERSCRIPT) //
				.add(SpanType.SUBSCRIPT) //
				.setXhtmlStrict(true) //
				.create();
	}
}
