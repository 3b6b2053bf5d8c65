// Stand-in for the integration host's SDK: the schema of new web links; by default the subclass's Field constants.
package com.selvovo.artifacts.spi.artifact;

import com.selvovo.artifacts.ArtifactSchemaScope;
import com.selvovo.artifacts.schema.Field;
import com.selvovo.artifacts.spi.DeclaredFields;
import com.selvovo.artifacts.spi.Operation;
import com.selvovo.artifacts.types.WebLink;

import java.util.List;

public abstract class DefineArtifactWebLinkCreationSchemaOperation implements Operation {

	/**
	 * The public static final Field constants of the subclass, in declaration order.
	 */
	protected List<Field<?>> defineSchema(ArtifactSchemaScope scope, Field<List<WebLink>> weblinkField) {
		return DeclaredFields.of(getClass());
	}

	public final List<Field<?>> call(ArtifactSchemaScope scope, Field<List<WebLink>> weblinkField) {
		return defineSchema(scope, weblinkField);
	}
}
