// Stand-in for the integration host's SDK: builds web links of the web link schema.
package com.selvovo.artifacts.types;

import com.selvovo.artifacts.MutableEntity;
import com.selvovo.artifacts.schema.Schema;

public class WebLinkBuilder extends MutableEntity {
	public WebLinkBuilder(Schema schema) {
		super(schema);
	}

	public WebLink create() {
		return new WebLink(this);
	}
}
