/*
 * Exercises DoorsOperationWithApplicationInvoker, the DOORS client process it runs, and several
 * DoorsUtils helpers against the test DOORS database. The invoker hands out a
 * DoorsBatchServerApplicationWithDiagnostics, reuses it up to a limit set at construction, and
 * starts a new client process after the idle timeout has stopped the old one. A static semaphore
 * guards client initialization and must keep its single permit when a waiting thread is
 * interrupted. Each invoker test disposes its invoker in a finally block.
 */
package com.selvovo.connector.ibm.doors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selvovo.artifacts.ArtifactRepository;
import com.selvovo.artifacts.exceptions.ConnectorException;
import com.selvovo.artifacts.exceptions.ConnectorInterruptedException;
import com.selvovo.artifacts.schema.Field;
import com.selvovo.artifacts.spi.schema.Fields;
import com.sodius.mdw.core.MDWorkbench;
import com.sodius.mdw.core.MDWorkbenchFactory;
import com.sodius.mdw.core.model.Model;
import com.sodius.mdw.platform.doors.DoorsApplication;

import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * The rules of the application invoker, the DOORS client's idle timeout and DoorsUtils, on the DOORS stand-in.
 */
class DoorsStandInClientRulesTest {
	/**
	 * Reuses the read-job test's repository factory, which also records the repository so that
	 * class closes it.
	 */
	private final ArtifactRepository repository = DoorsStandInReadJobsTest.repository("jdoe", "doors", "localhost",
			null);

	/**
	 * Runs an operation that only returns its application, which gives the test direct access to
	 * the instance the invoker holds.
	 */
	private static DoorsBatchServerApplicationWithDiagnostics application(DoorsOperationWithApplicationInvoker invoker) {
		return invoker.executeWithApplication(application -> (DoorsBatchServerApplicationWithDiagnostics) application);
	}

	@Test
	void invokerReplacesTheApplicationAtTheReuseLimit() {
		// With a reuse limit of 2, the first and second calls get the same application, the second
		// use disposes it, and the third call gets a new one.
		DoorsOperationWithApplicationInvoker invoker = new DoorsOperationWithApplicationInvoker(repository, 2);
		try {
			DoorsBatchServerApplicationWithDiagnostics first = application(invoker);
			assertSame(first, application(invoker));
			assertFalse(first.getDoorsClientProcess().isAlive(), "disposed after its second use");
			assertNotSame(first, application(invoker));
			assertTrue(invoker.isDoorsClientProcessAlive());
		} finally {
			invoker.dispose();
		}
	}

	@Test
	void idleClientProcessStopsAndIsRevalidated() throws Exception {
		// System properties are JVM-wide, hence the clearProperty in finally; the value has to let
		// the process stop within the 5-second wait below.
		System.setProperty(DoorsBatchServerApplicationWithDiagnostics.DOORS_PROCESS_IDLE_TIMEOUT_SYSTEM_PROPERTY, "300");
		DoorsOperationWithApplicationInvoker invoker = new DoorsOperationWithApplicationInvoker(repository, 10);
		try {
			DoorsBatchServerApplicationWithDiagnostics application = application(invoker);
			Process first = application.getDoorsClientProcess();
			assertTrue(first.waitFor(5, TimeUnit.SECONDS), "stopped after the idle timeout");
			assertFalse(invoker.isDoorsClientProcessAlive());
			// The application object stays the same while its client process is replaced, so an
			// idle stop leads to a restart, not to a new application.
			assertSame(application, application(invoker));
			assertNotSame(first, application.getDoorsClientProcess());
			assertTrue(invoker.isDoorsClientProcessAlive());
		} finally {
			System.clearProperty(DoorsBatchServerApplicationWithDiagnostics.DOORS_PROCESS_IDLE_TIMEOUT_SYSTEM_PROPERTY);
			invoker.dispose();
		}
	}

	@Test
	void interruptedWaitForTheClientLockReleasesNoPermit() throws Exception {
		DoorsOperationWithApplicationInvoker invoker = new DoorsOperationWithApplicationInvoker(repository, 1);
		java.lang.reflect.Field lockField = DoorsOperationWithApplicationInvoker.class
				.getDeclaredField("doorsClientInitializationLock");
		lockField.setAccessible(true);
		// The lock is a static field, which is why get takes null.
		Semaphore lock = (Semaphore) lockField.get(null);
		// With the flag already set, acquiring the semaphore fails at once; the permit count
		// staying at 1 shows that no release follows a failed acquire.
		Thread.currentThread().interrupt();
		assertThrows(ConnectorInterruptedException.class, () -> invoker.disposeDoorsApplicationQuietly(null));
		// Thread.interrupted both checks the flag and clears it, so the next step starts from a
		// clean state.
		assertTrue(Thread.interrupted(), "the interrupt flag is restored");
		assertEquals(1, lock.availablePermits());
		Thread.currentThread().interrupt();
		assertThrows(ConnectorInterruptedException.class, () -> application(invoker));
		assertTrue(Thread.interrupted(), "the interrupt flag is restored");
		assertEquals(1, lock.availablePermits());
	}

	@Test
	void urnAndModuleAreReadFromUrls() {
		// Only the first urn parameter is returned, and a URL without any urn parameter throws
		// ConnectorException.
		assertEquals("urn:telelogic::1-db-O-2-00000041",
				DoorsUtils.getUrn("doors://localhost:36677/?version=2&urn=urn:telelogic::1-db-O-2-00000041&urn=other"));
		assertThrows(ConnectorException.class, () -> DoorsUtils.getUrn("doors://localhost:36677/?version=2"));
		assertEquals("00000041", DoorsUtils.getModule("urn:telelogic::1-db-O-2-00000041"));
		// A full urn and the bare id yield the same module id, so getModule accepts either form.
		assertEquals("00000041", DoorsUtils.getModule("00000041"));
	}

	@Test
	void revisionTakesTheLaterDiscussionDateAndTheDxlValues() throws Exception {
		DoorsOperationWithApplicationInvoker invoker = new DoorsOperationWithApplicationInvoker(repository, 10);
		try {
			com.sodius.mdw.metamodel.doors.Object object = invoker.executeWithApplication(
					application -> readObject(application, DoorsStandInReadJobsTest.URN_PREFIX + "2-00000041"));
			// The expected value is parsed with seconds in the default time zone, so the lookup
			// must keep the time of day.
			assertEquals(new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").parse("11/22/2025 16:45:10"),
					DoorsUtils.findLastModifiedDate(object));
			Field<?> linkCount = Fields.newStringField().identity("Link Count").create();
			// Link Count is the one attribute the schema test marks as DXL, so passing it in must
			// change the revision value.
			assertNotEquals(DoorsUtils.convertToRevision(object, List.of()),
					DoorsUtils.convertToRevision(object, List.of(linkCount)));
		} finally {
			invoker.dispose();
		}
	}

	private static com.sodius.mdw.metamodel.doors.Object readObject(DoorsApplication application, String urn) {
		try {
			MDWorkbench workbench = MDWorkbenchFactory.create("test");
			return new DoorsLoadFullArtifactOperation<com.sodius.mdw.metamodel.doors.Object>() {
				@Override
				public com.sodius.mdw.metamodel.doors.Object doCall(MDWorkbench workbench, DoorsApplication application,
						Model model) {
					// Resolves the object from a doors URL built around the given urn, in the
					// model that the load operation provides.
					return resolveObject(model, URI.create("doors://localhost:36677/?version=2&prodID=0&urn=" + urn));
				}
			}.call(workbench, application);
		} catch (com.sodius.mdw.core.CoreException e) {
			// The checked CoreException is rethrown unchecked, so readObject declares no checked
			// exception.
			throw new IllegalStateException(e);
		}
	}
}
