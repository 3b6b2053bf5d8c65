// Stand-in for the integration host's SDK: an artifact that a link or position points at does not exist.
package com.selvovo.artifacts.exceptions;

import com.selvovo.artifacts.ArtifactHandle;

public class LinkedArtifactNotFoundException extends ConnectorException {
	private static final long serialVersionUID = 1L;

	public LinkedArtifactNotFoundException(String message, Throwable cause) {
		super(message, cause);
	}

	public LinkedArtifactNotFoundException(ArtifactHandle linkedArtifact, String message, Throwable cause) {
		super(message + " (" + linkedArtifact + ")", cause);
	}
}
