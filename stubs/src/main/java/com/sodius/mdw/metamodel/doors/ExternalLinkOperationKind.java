// Stand-in for the DOORS client library: what DOORS does when an external link is opened.
package com.sodius.mdw.metamodel.doors;

public enum ExternalLinkOperationKind {
	OPEN_AS_URL_LITERAL
}
