// Stand-in for the DOORS client library: the kinds of rich text content.
package com.sodius.mdw.core.model;

public enum RichTextType {
	PLAIN_TEXT_LITERAL, XHTML_LITERAL
}
