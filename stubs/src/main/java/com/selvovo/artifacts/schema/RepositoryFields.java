// Stand-in for the integration host's SDK: the standard templates of a repository's fields.
package com.selvovo.artifacts.schema;

import java.net.URI;

public final class RepositoryFields {
	public static final FieldTemplate<URI> LOCATION = FieldTemplate.newFieldTemplate("repositoryLocation", "Location");
	public static final FieldTemplate<String> USERNAME = FieldTemplate.newFieldTemplate("username", "User Name");
	public static final FieldTemplate<String> PASSWORD = FieldTemplate.newFieldTemplate("password", "Password");

	private RepositoryFields() {
	}
}
