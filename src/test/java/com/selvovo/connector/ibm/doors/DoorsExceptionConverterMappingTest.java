/*
 * Checks how DoorsExceptionConverter turns failures raised around DOORS calls into the connector's
 * exception types. A failure arrives inside a WrappedException or an UncheckedExecutionException,
 * and the converter must reach the CoreException or ConnectorException within it. A CoreException
 * is mapped by the code of its IStatus, including the children of a MultiStatus, while a plain
 * runtime exception is mapped by its message text. Anything that matches no rule becomes a plain
 * ConnectorException that holds the original as its cause.
 */
package com.selvovo.connector.ibm.doors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.google.common.util.concurrent.UncheckedExecutionException;
import com.selvovo.artifacts.exceptions.ArtifactLockedException;
import com.selvovo.artifacts.exceptions.ArtifactNotFoundException;
import com.selvovo.artifacts.exceptions.AuthenticationFailedException;
import com.selvovo.artifacts.exceptions.ConnectorException;
import com.selvovo.artifacts.exceptions.ConnectorInterruptedException;
import com.selvovo.artifacts.exceptions.ConnectorTransportException;
import com.selvovo.artifacts.exceptions.LinkedArtifactNotFoundException;
import com.selvovo.artifacts.exceptions.PersonNotFoundException;
import com.selvovo.artifacts.spi.exceptions.RetryOperationException;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.util.WrappedException;
import org.junit.jupiter.api.Test;

class DoorsExceptionConverterMappingTest {
	private final DoorsExceptionConverter converter = new DoorsExceptionConverter();

	/**
	 * Builds the nesting the converter has to unwrap: an ERROR status with the given code and
	 * message, inside a CoreException, inside an EMF WrappedException.
	 */
	private static WrappedException doorsFailure(int code, String message) {
		return new WrappedException(new CoreException(new Status(IStatus.ERROR, "doors", code, message, null)));
	}

	@Test
	void mapsDoorsStatusCodes() {
		// Status code 4 becomes AuthenticationFailedException, and the status message becomes its
		// message.
		ConnectorException authentication = converter.convert(doorsFailure(4, "Invalid password"));
		assertInstanceOf(AuthenticationFailedException.class, authentication);
		assertEquals("Invalid password", authentication.getMessage());

		// Code 3 becomes ConnectorTransportException with a fixed message, so the status text is
		// dropped.
		ConnectorException server = converter.convert(doorsFailure(3, "no server"));
		assertInstanceOf(ConnectorTransportException.class, server);
		assertEquals("Server not found.", server.getMessage());

		// Codes 9 and 10 both become RetryOperationException; for code 9 the message is fixed and
		// the details stay in the nested exception.
		ConnectorException licence = converter.convert(doorsFailure(9, "no licence"));
		assertInstanceOf(RetryOperationException.class, licence);
		assertEquals("A licensing error occurred. See nested exception for details.", licence.getMessage());

		assertInstanceOf(RetryOperationException.class, converter.convert(doorsFailure(10, "busy")));
		// Codes 5 and 8 both map to ArtifactLockedException.
		assertInstanceOf(ArtifactLockedException.class, converter.convert(doorsFailure(5, "locked")));
		assertInstanceOf(ArtifactLockedException.class, converter.convert(doorsFailure(8, "locked")));

		// The parent status has code 0, so the authentication result can only come from the child
		// with code 4; this case also goes through the Guava wrapper.
		MultiStatus nested = new MultiStatus("doors", 0, "several problems", null);
		nested.add(new Status(IStatus.ERROR, "doors", 4, "Invalid password", null));
		ConnectorException fromChild = converter.convert(
				new UncheckedExecutionException(new CoreException(nested)));
		assertInstanceOf(AuthenticationFailedException.class, fromChild);
	}

	@Test
	void mapsDoorsMessages() {
		// These exceptions carry no status, so only their message text selects
		// RetryOperationException.
		assertInstanceOf(RetryOperationException.class,
				converter.convert(new RuntimeException("Failed for an Unknown Reason")));
		assertInstanceOf(RetryOperationException.class,
				converter.convert(new RuntimeException("DOORS did not execute the requested operation.")));
		assertInstanceOf(RetryOperationException.class,
				converter.convert(new RuntimeException("DXL: <Line:3> cannot open file 'x.dxl' for reading")));

		// The DXL message reports an invalid 'User name' value; the quoted name is taken out and
		// placed in the PersonNotFoundException message, without the trailing newline.
		ConnectorException unknownUser = converter.convert(doorsFailure(1,
				"-E- DXL: The value 'jdoe' is not valid for type 'User name'.\n"));
		assertInstanceOf(PersonNotFoundException.class, unknownUser);
		assertEquals("No user found with user name: 'jdoe'", unknownUser.getMessage());

		RuntimeException other = new IllegalStateException("boom");
		ConnectorException unmapped = converter.convert(other);
		// Comparing the class itself, not using assertInstanceOf, proves that the fallback is
		// exactly ConnectorException and not a subclass.
		assertEquals(ConnectorException.class, unmapped.getClass());
		assertSame(other, unmapped.getCause());
	}

	@Test
	void rewrapsConnectorExceptionsThrownInsideDoorsOperations() {
		// A ConnectorException already inside a wrapper keeps its exact class and message; it is
		// not turned into a generic ConnectorException.
		ConnectorException notFound = converter.convert(new WrappedException(new ArtifactNotFoundException("gone")));
		assertEquals(ArtifactNotFoundException.class, notFound.getClass());
		assertEquals("gone", notFound.getMessage());

		ConnectorException linked = converter.convert(new UncheckedExecutionException(
				new LinkedArtifactNotFoundException("Link not found", new RuntimeException())));
		assertInstanceOf(LinkedArtifactNotFoundException.class, linked);
		// The expected message is the original text in parentheses.
		assertEquals("(Link not found)", linked.getMessage());

		assertInstanceOf(ConnectorInterruptedException.class, converter.convert(
				new UncheckedExecutionException(new ConnectorInterruptedException(new InterruptedException()))));

		RetryOperationException retry = new RetryOperationException(new ConnectorException("again"));
		// A RetryOperationException comes back as the very same instance and is not rebuilt.
		assertSame(retry, converter.convert(new UncheckedExecutionException(retry)));

		ConnectorException generic = converter.convert(new WrappedException(new ConnectorException("failed")));
		assertEquals(ConnectorException.class, generic.getClass());
		assertEquals("failed", generic.getMessage());
	}
}
