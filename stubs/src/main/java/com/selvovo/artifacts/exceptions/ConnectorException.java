// Stand-in for the integration host's SDK: the failure of a connector operation as the host's caller sees it.
package com.selvovo.artifacts.exceptions;

public class ConnectorException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public ConnectorException(String message) {
		super(message);
	}

	public ConnectorException(String message, Throwable cause) {
		super(message, cause);
	}

	public ConnectorException(Throwable cause) {
		super(cause);
	}
}
