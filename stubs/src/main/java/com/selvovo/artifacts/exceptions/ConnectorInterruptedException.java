// Stand-in for the integration host's SDK: the operation's thread was interrupted.
package com.selvovo.artifacts.exceptions;

public class ConnectorInterruptedException extends ConnectorException {
	private static final long serialVersionUID = 1L;

	public ConnectorInterruptedException(Throwable cause) {
		super(cause);
	}

	/** Restores the thread's interrupt flag and throws. */
	public static void handleInterruptedException(InterruptedException e) {
		Thread.currentThread().interrupt();
		throw new ConnectorInterruptedException(e);
	}
}
