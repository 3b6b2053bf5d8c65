// Stand-in for the integration host's SDK: builds a search result: the handle's values and a few chosen fields.
package com.selvovo.artifacts.spi.artifact;

import com.selvovo.artifacts.MutableEntity;
import com.selvovo.artifacts.schema.Schema;

public class PartialArtifactBuilder extends MutableEntity {

	public PartialArtifactBuilder(Schema schema) {
		super(schema);
	}
}
