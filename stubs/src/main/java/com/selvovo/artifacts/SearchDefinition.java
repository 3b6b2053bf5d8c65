// Stand-in for the integration host's SDK: the values of one search.
package com.selvovo.artifacts;

import com.selvovo.artifacts.schema.Schema;

public class SearchDefinition extends MutableEntity {
	public SearchDefinition(Schema schema) {
		super(schema);
	}
}
