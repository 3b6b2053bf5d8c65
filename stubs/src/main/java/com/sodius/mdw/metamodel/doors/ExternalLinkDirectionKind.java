// Stand-in for the DOORS client library: the directions of DOORS external links.
package com.sodius.mdw.metamodel.doors;

public enum ExternalLinkDirectionKind {
	OUTWARD_LITERAL, INWARD_LITERAL;

	/** The kind of a database direction, "outward" or "inward". */
	public static ExternalLinkDirectionKind of(String name) {
		return "inward".equals(name) ? INWARD_LITERAL : OUTWARD_LITERAL;
	}
}
