// Stand-in for the integration host's SDK: the attachment does not exist.
package com.selvovo.artifacts.exceptions;

public class AttachmentNotFoundException extends ConnectorException {
	private static final long serialVersionUID = 1L;

	public AttachmentNotFoundException(String message) {
		super(message);
	}

	public AttachmentNotFoundException(String message, Throwable cause) {
		super(message, cause);
	}
}
