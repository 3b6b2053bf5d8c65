// Stand-in for the integration host's SDK: a web link of an artifact.
package com.selvovo.artifacts.types;

import com.selvovo.artifacts.Entity;
import com.selvovo.artifacts.schema.WebLinkFields;

public class WebLink extends Entity {
	public WebLink(Entity values) {
		super(values);
	}

	public String getLabel() {
		return getAttributeChecked(WebLinkFields.LABEL);
	}
}
