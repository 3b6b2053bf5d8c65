// Stand-in for the integration host's SDK: the standard kinds a search type can declare.
package com.selvovo.artifacts;

public enum StandardSearchType {
	COLLECTION, FORMATTED_ID
}
