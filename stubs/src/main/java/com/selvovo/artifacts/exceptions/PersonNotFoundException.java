// Stand-in for the integration host's SDK: no person has the given identifier.
package com.selvovo.artifacts.exceptions;

public class PersonNotFoundException extends ConnectorException {
	private static final long serialVersionUID = 1L;

	public PersonNotFoundException(String message, Throwable cause) {
		super(message, cause);
	}
}
