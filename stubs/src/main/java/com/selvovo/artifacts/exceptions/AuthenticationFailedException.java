// Stand-in for the integration host's SDK: the repository refused the credentials.
package com.selvovo.artifacts.exceptions;

public class AuthenticationFailedException extends ConnectorException {
	private static final long serialVersionUID = 1L;

	public AuthenticationFailedException(String message, Throwable cause) {
		super(message, cause);
	}
}
