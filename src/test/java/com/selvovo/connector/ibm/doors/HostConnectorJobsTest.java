/*
 * Runs the DOORS connector's jobs that need no DOORS client through ConnectorHost: declared
 * schemas, search types, repository migration, field validation and the concurrency rule for
 * formal modules. Each test gets a new host and a repository that points at a Windows DOORS path,
 * and close releases that repository after every test. The concurrency test uses two latches to
 * hold one guarded operation open while other operations try to run.
 */
package com.selvovo.connector.ibm.doors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selvovo.artifacts.ArtifactRepository;
import com.selvovo.artifacts.ArtifactSchemaScope;
import com.selvovo.artifacts.schema.RepositoryFields;
import com.selvovo.artifacts.spi.concurrency.OperationConcurrencyConfiguration;
import com.selvovo.artifacts.types.ValueWithLabel;
import com.selvovo.artifacts.validation.ValidationStatus;
import com.selvovo.connector.ibm.doors.schema.DoorsArtifactHandleSchema;
import com.selvovo.connector.ibm.doors.schema.DoorsArtifactSchemaScope;
import com.selvovo.connector.ibm.doors.schema.DoorsCommentCreationSchema;
import com.selvovo.connector.ibm.doors.schema.DoorsCommentSchema;
import com.selvovo.connector.ibm.doors.schema.DoorsWebLinkCreationSchema;
import com.selvovo.connector.ibm.doors.search.DoorsListArtifactSearchTypesOperation;

import java.io.File;
import java.net.URI;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import standin.host.ConnectorHost;

/**
 * The connector's jobs that need no DOORS, run the way the host runs them.
 */
class HostConnectorJobsTest {

	private final ConnectorHost host = new ConnectorHost(new DoorsConnector());
	private final ArtifactRepository repository = repository("jdoe", "secret", "C:\\DOORS\\bin\\doors.exe");

	@AfterEach
	void close() {
		host.close(repository);
	}

	private ArtifactRepository repository(String user, String password, String doorsPath) {
		ArtifactRepository repository = host.newRepository();
		repository.setAttribute(DoorsRepositorySchema.LOCATION, URI.create("doors://localhost:36677"));
		repository.setAttribute(DoorsRepositorySchema.USERNAME, user);
		repository.setAttribute(DoorsRepositorySchema.PASSWORD, password);
		repository.setAttribute(DoorsRepositorySchema.DOORS_PATH, new File(doorsPath));
		return repository;
	}

	@Test
	void connectorJobs() {
		// The repository fields are expected in this order, ending with the folder filters.
		assertEquals(List.of(DoorsRepositorySchema.LOCATION, DoorsRepositorySchema.USERNAME, DoorsRepositorySchema.PASSWORD,
				DoorsRepositorySchema.DOORS_PATH, DoorsRepositorySchema.FOLDER_HIERARCHY_FILTERS), host.getRepositorySchema());
		// Windows only
		assertEquals(System.getProperty("os.name").startsWith("Windows"), host.isConnectorSupportedOnThisSystem());
		assertFalse(host.supportsSecureConnection());
		// A handle holds only the URN.
		assertEquals(List.of(DoorsArtifactHandleSchema.URN), host.getArtifactHandleSchema());
	}

	@Test
	void artifactServiceJobsWithoutDoors() {
		ArtifactSchemaScope scope = host.newSchemaScope(repository);
		// A schema scope has only the formal module field.
		assertEquals(List.of(DoorsArtifactSchemaScope.FORMAL_MODULE), scope.getSchema().getFields());
		assertFalse(host.supportsStaleArtifactDetection(repository, scope));
		assertEquals(List.of(DoorsListArtifactSearchTypesOperation.BY_MODULE, DoorsListArtifactSearchTypesOperation.BY_VIEW,
				DoorsListArtifactSearchTypesOperation.BY_TIME, DoorsListArtifactSearchTypesOperation.BY_FORMATTED_ID),
				host.listSearchTypes(repository));
		assertEquals(List.of(DoorsCommentSchema.COMMENT_CREATED_ON, DoorsCommentSchema.COMMENT_CREATED_BY,
				DoorsCommentSchema.COMMENT_TEXT, DoorsCommentSchema.COMMENT_SUMMARY), host.getCommentSchema(repository));
		assertEquals(List.of(DoorsCommentCreationSchema.COMMENT_TEXT), host.getCommentCreationSchema(repository));
		// The web link creation schema and the web link schema list the same three fields.
		List<?> webLinkFields = List.of(DoorsWebLinkCreationSchema.NAME, DoorsWebLinkCreationSchema.DESCRIPTION,
				DoorsWebLinkCreationSchema.PATH);
		assertEquals(webLinkFields, host.getWebLinkCreationSchema(repository, scope, DoorsFields.EXTERNAL_LINKS));
		assertEquals(webLinkFields, host.getWebLinkSchema(repository, scope, DoorsFields.EXTERNAL_LINKS));
	}

	@Test
	void repositoryMigrationJob22ReplacesOnlyAnEmptyPassword() {
		// A non-empty password comes through migration unchanged.
		assertEquals("secret", host.migrateRepository(repository).getAttribute(RepositoryFields.PASSWORD));
		// An empty password is replaced by a fixed value, and the user name is kept.
		ArtifactRepository migrated = host.migrateRepository(repository("jdoe", "", "C:\\DOORS\\bin\\doors.exe"));
		assertEquals("nopassword", migrated.getAttribute(RepositoryFields.PASSWORD));
		assertEquals("jdoe", migrated.getAttribute(RepositoryFields.USERNAME));
	}

	@Test
	void repositoryFieldChecksComeBeforeTheConnection() {
		// An empty user name and a .bat file in place of an .exe each fail a field check; both are
		// reported in schema order, and no connection is tried.
		ArtifactRepository invalid = repository("", "secret", "C:\\DOORS\\bin\\doors.bat");
		ValidationStatus status = host.validateRepository(invalid);
		// This repository is not the field one, so @AfterEach would not close it.
		host.close(invalid);
		assertEquals(List.of(DoorsRepositorySchema.USERNAME, DoorsRepositorySchema.DOORS_PATH),
				status.getErrors().stream().map(ValidationStatus.Error::field).toList());
	}

	@Test
	void operationsOnOneFormalModuleAreSerialisedJob26() throws Exception {
		// The connector has to register the configurator for this rule to apply when the host runs
		// it.
		assertTrue(new DoorsConnector().configuratorClasses().contains(DoorsOperationConcurrencyConfigurator.class));
		OperationConcurrencyConfiguration concurrency = new OperationConcurrencyConfiguration();
		new DoorsOperationConcurrencyConfigurator().configure(concurrency);
		CountDownLatch inside = new CountDownLatch(1);
		CountDownLatch release = new CountDownLatch(1);
		ExecutorService executor = Executors.newCachedThreadPool();
		try {
			// The first task enters the guard for Requirements and holds it until release is
			// counted down, or for at most 10 seconds.
			executor.submit(() -> concurrency.guard(scope("/Project/Folder/Requirements"), () -> {
				inside.countDown();
				return release.await(10, TimeUnit.SECONDS);
			}));
			// Waiting on inside makes sure the guard is held before the other calls start.
			inside.await();
			// A different module runs at once on the test thread even while Requirements is held.
			assertEquals("other module", concurrency.guard(scope("/Project/Folder/Tests"), () -> "other module"));
			Future<String> sameModule = executor
					.submit(() -> concurrency.guard(scope("/Project/Folder/Requirements"), () -> "same module"));
			// The call for the same module must still be waiting after 200 ms, which shows that
			// the first call blocks it.
			assertThrows(TimeoutException.class, () -> sameModule.get(200, TimeUnit.MILLISECONDS));
			release.countDown();
			// Once the first operation ends, the waiting call gets the guard and completes.
			assertEquals("same module", sameModule.get(10, TimeUnit.SECONDS));
		} finally {
			// shutdownNow interrupts any task still waiting when an assertion has failed.
			executor.shutdownNow();
		}
	}

	private ArtifactSchemaScope scope(String module) {
		ArtifactSchemaScope scope = host.newSchemaScope(repository);
		scope.setAttribute(DoorsArtifactSchemaScope.FORMAL_MODULE, ValueWithLabel.create(module));
		return scope;
	}
}
