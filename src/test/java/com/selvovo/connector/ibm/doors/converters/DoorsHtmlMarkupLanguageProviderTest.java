/*
 * Finds DoorsHtmlMarkupLanguageProvider through ServiceLoader, so the test also depends on the
 * provider being registered as a service. It then parses one XHTML sample with each markup
 * language the provider offers. Every language must produce the same HTML fragment, and the two
 * language names must be exactly the expected pair.
 */
package com.selvovo.connector.ibm.doors.converters;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.StringWriter;
import java.util.ServiceLoader;
import java.util.Set;
import java.util.TreeSet;
import org.eclipse.mylyn.wikitext.parser.MarkupParser;
import org.eclipse.mylyn.wikitext.parser.builder.HtmlDocumentBuilder;
import org.eclipse.mylyn.wikitext.parser.markup.MarkupLanguage;
import org.eclipse.mylyn.wikitext.parser.markup.MarkupLanguageProvider;
import org.junit.jupiter.api.Test;

class DoorsHtmlMarkupLanguageProviderTest {
	@Test
	void serviceLoaderFindsTheDoorsXhtmlLanguagesWhichKeepOnlyDoorsFormatting() {
		MarkupLanguageProvider provider = ServiceLoader.load(MarkupLanguageProvider.class).stream()
				.map(ServiceLoader.Provider::get).filter(DoorsHtmlMarkupLanguageProvider.class::isInstance)
				.findFirst().orElseThrow();
		Set<String> names = new TreeSet<>();
		for (MarkupLanguage language : provider.getMarkupLanguages()) {
			names.add(language.getName());
			StringWriter out = new StringWriter();
			HtmlDocumentBuilder builder = new HtmlDocumentBuilder(out);
			// Without the document wrapper the builder writes only the body fragment, which lets
			// the output be compared as an exact string.
			builder.setEmitAsDocument(false);
			new MarkupParser(language, builder).parse("<div xmlns=\"http://www.w3.org/1999/xhtml\">"
					+ "<p>Brake <b>shall</b> <u>stop</u> in 2<sup>nd</sup> <font color=\"red\">gear</font> <strong>now</strong></p>"
					+ "<ul><li>dry</li></ul><table><tr><td>wet</td></tr></table></div>", false);
			// The expected output keeps p, b, u, sup, ul and li and turns the font colour into a
			// span style. It drops the strong, table, tr and td tags but keeps their text. The
			// language name labels any failure.
			assertEquals("<p>Brake <b>shall</b> <u>stop</u> in 2<sup>nd</sup> <span style=\"color: red;\">gear</span> now</p><ul><li>dry</li></ul>wet",
					out.toString(), language.getName());
		}
		assertEquals(Set.of("IBM DOORS XHTML", "IBM Engineering Requirements Management DOORS Family XHTML"), names);
	}
}
