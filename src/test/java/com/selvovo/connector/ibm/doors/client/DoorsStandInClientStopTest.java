/*
 * Checks that DoorsShortOperationClient reports a transport failure when its DOORS client stops
 * while an operation is running. The operation disposes the application it was handed, then sleeps
 * far longer than the test would otherwise take. So execute has to detect the stop instead of
 * returning the operation's result. The client is disposed in finally, whatever the outcome.
 */
package com.selvovo.connector.ibm.doors.client;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selvovo.artifacts.ArtifactRepository;
import com.selvovo.artifacts.exceptions.ConnectorTransportException;
import com.selvovo.connector.ibm.doors.DoorsBatchServerApplicationWithDiagnostics;
import com.selvovo.connector.ibm.doors.DoorsConnector;
import com.selvovo.connector.ibm.doors.DoorsOperation;
import com.selvovo.connector.ibm.doors.DoorsRepositorySchema;
import com.sodius.mdw.core.MDWorkbench;
import com.sodius.mdw.platform.doors.DoorsApplication;

import java.io.File;
import java.net.URI;

import org.junit.jupiter.api.Test;

import standin.doors.DoorsDatabase;
import standin.host.ConnectorHost;

class DoorsStandInClientStopTest {
	static {
		// This uses DoorsDatabase's own property name, set statically before the test creates any
		// client.
		System.setProperty(DoorsDatabase.PROPERTY, "src/test/resources/doors-test-database.json");
	}

	@Test
	void failsOnceTheClientProcessHasStopped() {
		ArtifactRepository repository = new ConnectorHost(new DoorsConnector()).newRepository();
		repository.setAttribute(DoorsRepositorySchema.LOCATION, URI.create("doors://localhost:36677"));
		repository.setAttribute(DoorsRepositorySchema.USERNAME, "jdoe");
		repository.setAttribute(DoorsRepositorySchema.PASSWORD, "doors");
		repository.setAttribute(DoorsRepositorySchema.DOORS_PATH, new File("stubs/doors.exe"));
		// The client is built straight from the repository, without going through the host.
		DoorsShortOperationClient client = new DoorsShortOperationClient(repository);
		try {
			ConnectorTransportException stopped = assertThrows(ConnectorTransportException.class,
					() -> client.execute(new DoorsOperation<String>() {
						@Override
						public String doCall(MDWorkbench workbench, DoorsApplication application) {
							((DoorsBatchServerApplicationWithDiagnostics) application).dispose();
							try {
								// The long sleep keeps doCall from returning, so execute can only
								// leave by detecting the stop. An interrupt ends the sleep early
								// and restores the thread's interrupt flag.
								Thread.sleep(10_000);
							} catch (InterruptedException e) {
								Thread.currentThread().interrupt();
							}
							return "never";
						}
					}, 100, 50));
			// The actual message is passed as the failure text, so a different message shows up in
			// the report.
			assertTrue(stopped.getMessage().startsWith("DOORS client has stopped"), stopped.getMessage());
		} finally {
			client.dispose();
		}
	}
}
