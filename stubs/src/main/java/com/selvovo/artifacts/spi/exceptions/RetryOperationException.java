// Stand-in for the integration host's SDK: the operation failed for a passing reason; the host may call it again.
package com.selvovo.artifacts.spi.exceptions;

import com.selvovo.artifacts.exceptions.ConnectorException;

public class RetryOperationException extends ConnectorException {
	private static final long serialVersionUID = 1L;

	public RetryOperationException(ConnectorException cause) {
		super(cause.getMessage(), cause);
	}
}
