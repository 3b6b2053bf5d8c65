/*
 * Maps exceptions raised while talking to DOORS onto the connector's exception types.
 * convertException strips one UncheckedExecutionException layer and then one EMF WrappedException
 * layer. It then tests the inner cause against a fixed sequence of checks: an already-typed
 * ConnectorException, DOORS status codes read through DoorsStatusCode, and lower-cased message
 * text. The first check that matches decides the result, so the order of the if blocks sets
 * precedence, and a cause that no check recognises yields null.
 */
package com.selvovo.connector.ibm.doors;

import com.google.common.base.Strings;
import com.google.common.util.concurrent.UncheckedExecutionException;
import com.sodius.mdw.metamodel.doors.connectors.dxl.DoorsStatusCode;
import com.selvovo.artifacts.exceptions.ArtifactLockedException;
import com.selvovo.artifacts.exceptions.ArtifactNotFoundException;
import com.selvovo.artifacts.exceptions.AttachmentNotFoundException;
import com.selvovo.artifacts.exceptions.AuthenticationFailedException;
import com.selvovo.artifacts.exceptions.ConnectorException;
import com.selvovo.artifacts.exceptions.ConnectorInterruptedException;
import com.selvovo.artifacts.exceptions.ConnectorTransportException;
import com.selvovo.artifacts.exceptions.LinkedArtifactNotFoundException;
import com.selvovo.artifacts.exceptions.PersonNotFoundException;
import com.selvovo.artifacts.spi.ExceptionConverter;
import com.selvovo.artifacts.spi.exceptions.RetryOperationException;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.emf.common.util.WrappedException;
import org.eclipse.jdt.annotation.Nullable;

public class DoorsExceptionConverter extends ExceptionConverter {
	/**
	 * Matches the whole message, across newlines because of DOTALL, and captures the text between
	 * "The value " and " is not valid for type 'User name'"; for "Error: The value jdoe is not
	 * valid for type 'User name'." group 1 is "jdoe". Unlike the lower-cased checks, this match is
	 * case-sensitive.
	 */
	private static final Pattern INVALID_USERNAME_PATTERN = Pattern.compile("(?:.*The value )(.+)(?: is not valid for type 'User name'.*)",
			Pattern.DOTALL);

	@Override
	@Nullable
	protected ConnectorException convertException(Exception exception) {
		Throwable cause = getCause(exception);
		String causeMessage = getMessage(cause);

		// Applies only to a ConnectorException that was found by unwrapping; an exception that is
		// itself a ConnectorException skips this step and goes on to the status and message
		// checks.
		if (doesExceptionNeedToBeConvertedToConnectorException(exception, cause)) {
			return wrapExistingConnectorException((ConnectorException) cause, exception);
		}

		if (isAuthenticationException(cause)) {
			return new AuthenticationFailedException(causeMessage, exception);
		}

		if (isInvalidHostException(cause)) {
			// This branch throws instead of returning, so the transport exception propagates
			// straight out of convertException.
			throw new ConnectorTransportException("Server not found.", exception);
		}

		if (isLicenseException(cause)) {
			return new RetryOperationException(new ConnectorException("A licensing error occurred. See nested exception for details.", exception));
		}

		if (isGenericRetryableException(cause)) {
			// Retryable results wrap a ConnectorException in RetryOperationException; the licence
			// branch above uses a fixed message, while this one keeps the cause's message.
			return new RetryOperationException(new ConnectorException(causeMessage, exception));
		}

		if (isArtifactLockedException(cause)) {
			return new ArtifactLockedException(causeMessage, exception);
		}

		if (isInvalidUserNameException(cause)) {
			String userName = getUserNameFromException(cause);
			// The readable message carries the captured user name, and the original text survives
			// in the nested ConnectorException.
			return new PersonNotFoundException(MessageFormat.format("No user found with user name: {0}", userName), new ConnectorException(causeMessage, exception));
		}

		return null;
	}

	/**
	 * Unwraps in a fixed order: UncheckedExecutionException(WrappedException(X)) yields X, but
	 * WrappedException(UncheckedExecutionException(X)) stops at the UncheckedExecutionException,
	 * and a wrapper whose getCause is null is kept.
	 */
	private Throwable getCause(Exception exception) {
		return unwrapWrappedException(unwrapExecutionException(exception));
	}

	private Throwable unwrapExecutionException(Throwable throwable) {
		return (throwable instanceof UncheckedExecutionException && throwable.getCause() != null) ? throwable.getCause() : throwable;
	}

	private Throwable unwrapWrappedException(Throwable throwable) {
		return (throwable instanceof WrappedException && throwable.getCause() != null) ? throwable.getCause() : throwable;
	}

	private boolean doesExceptionNeedToBeConvertedToConnectorException(Exception exception, Throwable cause) {
		return cause instanceof ConnectorException && !(exception instanceof ConnectorException);
	}

	/**
	 * Rebuilds the inner exception as the same listed subtype, with the outer exception (the
	 * parameter named cause) as its cause, so the chain is kept. ConnectorInterruptedException
	 * drops the message, LinkedArtifactNotFoundException wraps it in parentheses ("abc" becomes
	 * "(abc)"), RetryOperationException is returned unchanged, and any other subtype becomes a
	 * plain ConnectorException.
	 */
	private ConnectorException wrapExistingConnectorException(ConnectorException connectorException, Exception cause) {
		String connectorExceptionMessage = getMessage(connectorException);
		if (connectorException instanceof ConnectorInterruptedException) {
			return new ConnectorInterruptedException(cause);
		} else if (connectorException instanceof ConnectorTransportException) {
			return new ConnectorTransportException(connectorExceptionMessage, cause);
		} else if (connectorException instanceof ArtifactNotFoundException) {
			return new ArtifactNotFoundException(connectorExceptionMessage, cause);
		} else if (connectorException instanceof LinkedArtifactNotFoundException) {
			return new LinkedArtifactNotFoundException(MessageFormat.format("({0})", connectorExceptionMessage), cause);
		} else if (connectorException instanceof AttachmentNotFoundException) {
			return new AttachmentNotFoundException(connectorExceptionMessage, cause);
		} else if (connectorException instanceof RetryOperationException) {
			return connectorException;
		} else {
			return new ConnectorException(connectorExceptionMessage, cause);
		}
	}

	private boolean isAuthenticationException(Throwable throwable) {
		return DoorsStatusCode.isStatusCode(throwable, 4);
	}

	private boolean isInvalidHostException(Throwable throwable) {
		return DoorsStatusCode.isStatusCode(throwable, 3);
	}

	private boolean isLicenseException(Throwable throwable) {
		return DoorsStatusCode.isStatusCode(throwable, 9);
	}

	private boolean isGenericRetryableException(Throwable throwable) {
		return isUnknownReasonException(throwable) || isOperationNotExecutedException(throwable) || isCannotOpenFileFromDxlExecution(throwable)
				|| DoorsStatusCode.isStatusCode(throwable, 10);
	}

	private boolean isUnknownReasonException(Throwable throwable) {
		return getLowerCaseMessage(throwable).contains("unknown reason");
	}

	private boolean isOperationNotExecutedException(Throwable throwable) {
		return getLowerCaseMessage(throwable).contains("doors did not execute the requested operation");
	}

	private boolean isCannotOpenFileFromDxlExecution(Throwable throwable) {
		String message = getLowerCaseMessage(throwable);
		// String.matches needs the whole lower-cased message to match, and without DOTALL the dots
		// do not cross line breaks; "dxl: cannot open file x.txt for reading" matches.
		return message.matches(".*dxl.*cannot open file.*for reading.*");
	}

	private String getLowerCaseMessage(Throwable throwable) {
		// Locale.ROOT keeps lower-casing independent of the default locale, so the English
		// literals still compare correctly.
		return getMessage(throwable).toLowerCase(Locale.ROOT);
	}

	private boolean isArtifactLockedException(Throwable throwable) {
		return DoorsStatusCode.isStatusCode(throwable, 5) || DoorsStatusCode.isStatusCode(throwable, 8);
	}

	private boolean isInvalidUserNameException(Throwable throwable) {
		return INVALID_USERNAME_PATTERN.matcher(getMessage(throwable)).matches();
	}

	@Nullable
	private String getUserNameFromException(Throwable throwable) {
		Matcher matcher = INVALID_USERNAME_PATTERN.matcher(getMessage(throwable));
		if (matcher.matches()) {
			return matcher.group(1);
		}
		return null;
	}

	private String getMessage(Throwable throwable) {
		// Turns a missing message into an empty string, so the contains and regex checks never see
		// null and simply fail to match.
		return Strings.nullToEmpty(throwable.getMessage());
	}

}
