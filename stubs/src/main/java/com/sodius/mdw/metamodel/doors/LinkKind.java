// Stand-in for the DOORS client library: the kinds of DOORS links.
package com.sodius.mdw.metamodel.doors;

public enum LinkKind {
	MANY_TO_MANY_LITERAL
}
