// Stand-in for the integration host's SDK: the repository cannot be reached.
package com.selvovo.artifacts.exceptions;

public class ConnectorTransportException extends ConnectorException {
	private static final long serialVersionUID = 1L;

	public ConnectorTransportException(String message, Throwable cause) {
		super(message, cause);
	}
}
