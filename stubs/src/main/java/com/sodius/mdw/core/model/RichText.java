// Stand-in for the DOORS client library: a DOORS rich text value (plain text, or simple XHTML when it starts with '<').
package com.sodius.mdw.core.model;

import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Entities;

public final class RichText {
	private final String value;

	private RichText(String value) {
		this.value = value;
	}

	public static RichText valueOf(String value) {
		return new RichText(value == null ? "" : value);
	}

	/** Plain text that starts with '<' is kept as escaped XHTML, so it is not read as markup. */
	public static RichText valueOf(String value, RichTextType type) {
		if (type == RichTextType.PLAIN_TEXT_LITERAL && value != null && value.startsWith("<")) {
			return new RichText("<div>" + Entities.escape(value) + "</div>");
		}
		return valueOf(value);
	}

	/** The value as DOORS stores it. */
	public String getValue() {
		return value;
	}

	private boolean isXhtml() {
		return value.startsWith("<");
	}

	public String toPlainText() {
		if (!isXhtml()) {
			return value;
		}
		String lines = value.replaceAll("(?i)<br\\s*/?>|</(p|div|li|h[1-6]|tr)>", "$0\n");
		return Jsoup.parse(lines).body().wholeText().strip();
	}

	/** The XHTML of the value; the option XHTML_SHOW_SURROUNDING_PARAGRAPH wraps plain text (not empty) in a paragraph. */
	public String toXHTML(Map<String, ?> options) {
		if (isXhtml()) {
			return value;
		}
		String xhtml = Entities.escape(value).replace("\n", "<br/>");
		return Boolean.TRUE.equals(options.get("XHTML_SHOW_SURROUNDING_PARAGRAPH")) && !xhtml.isEmpty()
				? "<p>" + xhtml + "</p>"
				: xhtml;
	}

	@Override
	public String toString() {
		return toPlainText();
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof RichText && ((RichText) other).value.equals(value);
	}

	@Override
	public int hashCode() {
		return value.hashCode();
	}
}
