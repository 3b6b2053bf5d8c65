// Stand-in for the integration host's SDK: a repository's connection settings.
package com.selvovo.artifacts;

import com.selvovo.artifacts.schema.RepositoryFields;
import com.selvovo.artifacts.schema.Schema;
import java.net.URI;
import org.eclipse.jdt.annotation.Nullable;

public class ArtifactRepository extends MutableEntity {
	public ArtifactRepository(Schema schema) {
		super(schema);
	}

	public URI getNormalizedLocation() {
		return getAttributeChecked(RepositoryFields.LOCATION).normalize();
	}

	public @Nullable String getUsername() {
		return getAttribute(RepositoryFields.USERNAME);
	}

	public @Nullable String getPassword() {
		return getAttribute(RepositoryFields.PASSWORD);
	}
}
