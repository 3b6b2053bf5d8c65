// Stand-in for Mylyn WikiText's HTML markup language (not served): parses HTML with WikiText's jsoup-based HtmlParser, keeping only the added block and span types.
package org.eclipse.mylyn.wikitext.html;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.EnumSet;
import java.util.Set;
import org.eclipse.mylyn.wikitext.parser.Attributes;
import org.eclipse.mylyn.wikitext.parser.DocumentBuilder;
import org.eclipse.mylyn.wikitext.parser.HtmlParser;
import org.eclipse.mylyn.wikitext.parser.MarkupParser;
import org.eclipse.mylyn.wikitext.parser.markup.MarkupLanguage;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class HtmlLanguage extends MarkupLanguage {
	private Set<DocumentBuilder.BlockType> blockTypes = EnumSet.noneOf(DocumentBuilder.BlockType.class);
	private Set<DocumentBuilder.SpanType> spanTypes = EnumSet.noneOf(DocumentBuilder.SpanType.class);
	private String documentPrefix = "";
	private String documentSuffix = "";
	private boolean xhtmlStrict;

	public static Builder builder() {
		return new Builder();
	}

	/** Parses the content, wrapped in the document prefix and suffix unless it is a whole document. */
	@Override
	public void processContent(MarkupParser parser, String markupContent, boolean asDocument) {
		String html = markupContent.contains("<html") ? markupContent : documentPrefix + markupContent + documentSuffix;
		// Strict XHTML needs no repair; other HTML goes through WikiText's clean-up rules.
		HtmlParser htmlParser = xhtmlStrict ? HtmlParser.instance() : HtmlParser.instanceWithHtmlCleanupRules();
		try {
			htmlParser.parse(new InputSource(new StringReader(html)), new FilteringBuilder(parser.getBuilder()), asDocument);
		} catch (IOException | SAXException e) {
			throw new IllegalStateException("Cannot parse " + getName() + " content", e);
		}
	}

	@Override
	public HtmlLanguage clone() {
		HtmlLanguage copy = (HtmlLanguage) super.clone();
		copy.blockTypes = blockTypes;
		copy.spanTypes = spanTypes;
		copy.documentPrefix = documentPrefix;
		copy.documentSuffix = documentSuffix;
		copy.xhtmlStrict = xhtmlStrict;
		return copy;
	}

	public static final class Builder {
		private final HtmlLanguage language = new HtmlLanguage();

		public Builder name(String name) {
			language.setName(name);
			return this;
		}

		public Builder document(String prefix, String suffix) {
			language.documentPrefix = prefix;
			language.documentSuffix = suffix;
			return this;
		}

		public Builder add(DocumentBuilder.BlockType blockType) {
			language.blockTypes.add(blockType);
			// A list keeps its items.
			if (blockType == DocumentBuilder.BlockType.BULLETED_LIST || blockType == DocumentBuilder.BlockType.NUMERIC_LIST) {
				language.blockTypes.add(DocumentBuilder.BlockType.LIST_ITEM);
			}
			return this;
		}

		public Builder add(DocumentBuilder.SpanType spanType) {
			language.spanTypes.add(spanType);
			return this;
		}

		public Builder setXhtmlStrict(boolean xhtmlStrict) {
			language.xhtmlStrict = xhtmlStrict;
			return this;
		}

		public HtmlLanguage create() {
			return language;
		}
	}

	/** Passes on the allowed blocks and spans and all text; other blocks, spans and headings are dropped, their text kept. */
	private final class FilteringBuilder extends DocumentBuilder {
		private final DocumentBuilder delegate;
		private final Deque<Boolean> openBlocks = new ArrayDeque<>();
		private final Deque<Boolean> openSpans = new ArrayDeque<>();

		FilteringBuilder(DocumentBuilder delegate) {
			this.delegate = delegate;
		}

		@Override
		public void beginDocument() {
			delegate.beginDocument();
		}

		@Override
		public void endDocument() {
			delegate.endDocument();
		}

		@Override
		public void beginBlock(BlockType type, Attributes attributes) {
			boolean kept = blockTypes.contains(type);
			openBlocks.push(kept);
			if (kept) {
				delegate.beginBlock(type, attributes);
			}
		}

		@Override
		public void endBlock() {
			if (openBlocks.pop()) {
				delegate.endBlock();
			}
		}

		@Override
		public void beginSpan(SpanType type, Attributes attributes) {
			boolean kept = spanTypes.contains(type);
			openSpans.push(kept);
			if (kept) {
				delegate.beginSpan(type, attributes);
			}
		}

		@Override
		public void endSpan() {
			if (openSpans.pop()) {
				delegate.endSpan();
			}
		}

		/**
		 * Headings are always dropped here, whereas WikiText's own HtmlLanguage builder can keep
		 * them up to a chosen level through addHeadings, which this stub's builder does not offer.
		 */
		@Override
		public void beginHeading(int level, Attributes attributes) {
		}

		@Override
		public void endHeading() {
		}

		@Override
		public void characters(String text) {
			delegate.characters(text);
		}

		@Override
		public void entityReference(String entity) {
			delegate.entityReference(entity);
		}

		@Override
		public void image(Attributes attributes, String url) {
			delegate.image(attributes, url);
		}

		@Override
		public void link(Attributes attributes, String hrefOrHashName, String text) {
			delegate.link(attributes, hrefOrHashName, text);
		}

		@Override
		public void imageLink(Attributes linkAttributes, Attributes imageAttributes, String href, String imageUrl) {
			delegate.imageLink(linkAttributes, imageAttributes, href, imageUrl);
		}

		@Override
		public void acronym(String text, String definition) {
			delegate.acronym(text, definition);
		}

		@Override
		public void lineBreak() {
			delegate.lineBreak();
		}

		@Override
		public void charactersUnescaped(String literal) {
			delegate.charactersUnescaped(literal);
		}
	}
}
