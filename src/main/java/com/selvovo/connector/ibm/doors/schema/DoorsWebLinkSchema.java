/*
 * Produces the weblink schema by creating a DoorsWebLinkCreationSchema and returning its
 * definition for the same scope and field, so both schemas come out identical.
 */
package com.selvovo.connector.ibm.doors.schema;

import com.selvovo.artifacts.ArtifactSchemaScope;
import com.selvovo.artifacts.annotations.Blocking;
import com.selvovo.artifacts.schema.Field;
import com.selvovo.artifacts.spi.artifact.DefineArtifactWebLinkSchemaOperation;
import com.selvovo.artifacts.types.WebLink;

import java.util.List;

/**
 * Reuses the Doors weblink creation schema as the weblink schema.
 */
public class DoorsWebLinkSchema extends DefineArtifactWebLinkSchemaOperation {

	@Override
	@Blocking
	protected List<Field<?>> defineSchema(ArtifactSchemaScope scope, Field<List<WebLink>> weblinkField) {
		// A new instance is created on each call, and its protected method can be called here
		// because both classes share a package.
		return new DoorsWebLinkCreationSchema().defineSchema(scope, weblinkField);

	}

}
