// Stand-in for the integration host's SDK: the schema of the web links of a web link field.
package com.selvovo.artifacts.spi.artifact;

import com.selvovo.artifacts.ArtifactSchemaScope;
import com.selvovo.artifacts.schema.Field;
import com.selvovo.artifacts.spi.Operation;
import com.selvovo.artifacts.types.WebLink;

import java.util.List;

public abstract class DefineArtifactWebLinkSchemaOperation implements Operation {

	protected abstract List<Field<?>> defineSchema(ArtifactSchemaScope scope, Field<List<WebLink>> weblinkField);

	public final List<Field<?>> call(ArtifactSchemaScope scope, Field<List<WebLink>> weblinkField) {
		return defineSchema(scope, weblinkField);
	}
}
