// Stand-in for the integration host's SDK: the artifact does not exist.
package com.selvovo.artifacts.exceptions;

public class ArtifactNotFoundException extends ConnectorException {
	private static final long serialVersionUID = 1L;

	public ArtifactNotFoundException(String message) {
		super(message);
	}

	public ArtifactNotFoundException(String message, Throwable cause) {
		super(message, cause);
	}
}
