// Stand-in for the integration host's SDK: the artifact is locked by someone else.
package com.selvovo.artifacts.exceptions;

public class ArtifactLockedException extends ConnectorException {
	private static final long serialVersionUID = 1L;

	public ArtifactLockedException(String message, Throwable cause) {
		super(message, cause);
	}
}
