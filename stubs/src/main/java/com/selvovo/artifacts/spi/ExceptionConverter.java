// Stand-in for the integration host's SDK: turns any failure of an operation into the ConnectorException the host's caller sees.
package com.selvovo.artifacts.spi;

import com.selvovo.artifacts.exceptions.ConnectorException;

import org.eclipse.jdt.annotation.Nullable;

public abstract class ExceptionConverter {

	/**
	 * Returns null when no connector-specific mapping applies.
	 */
	@Nullable
	protected abstract ConnectorException convertException(Exception exception);

	/**
	 * The connector's mapping (returned or thrown) wins; otherwise a ConnectorException stays as it is and
	 * any other exception is wrapped.
	 */
	public final ConnectorException convert(Exception exception) {
		ConnectorException converted;
		try {
			converted = convertException(exception);
		} catch (ConnectorException thrown) {
			converted = thrown;
		}
		if (converted != null) {
			return converted;
		}
		if (exception instanceof ConnectorException) {
			return (ConnectorException) exception;
		}
		return new ConnectorException(String.valueOf(exception.getMessage()), exception);
	}
}
