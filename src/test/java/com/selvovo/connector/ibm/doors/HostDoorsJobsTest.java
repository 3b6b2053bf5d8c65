/*
 * Runs connector jobs through a ConnectorHost that wraps a DoorsConnector, against the test DOORS
 * database named by a system property. The tests check value conversions on a retrieved object,
 * how failures reach the caller, and that closing the repository ends the DOORS client processes.
 * Each test gets its own host and repository, with connection attributes set before the test and
 * the repository closed after it. Fields of the module schema are found by their identity string,
 * so the checks do not need a typed field constant for each attribute.
 */
package com.selvovo.connector.ibm.doors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selvovo.artifacts.Artifact;
import com.selvovo.artifacts.ArtifactHandleBuilder;
import com.selvovo.artifacts.ArtifactRepository;
import com.selvovo.artifacts.ArtifactSchemaScope;
import com.selvovo.artifacts.ArtifactWorkingCopy;
import com.selvovo.artifacts.Entity;
import com.selvovo.artifacts.MutableEntity;
import com.selvovo.artifacts.exceptions.ConnectorException;
import com.selvovo.artifacts.exceptions.PersonNotFoundException;
import com.selvovo.artifacts.schema.Field;
import com.selvovo.artifacts.schema.PersonFields;
import com.selvovo.artifacts.schema.Schema;
import com.selvovo.artifacts.spi.schema.Fields;
import com.selvovo.artifacts.types.PersonHandleBuilder;
import com.selvovo.artifacts.types.RichText;
import com.selvovo.artifacts.types.ValueWithLabel;
import com.selvovo.connector.ibm.doors.converters.DoorsDateUtils;
import com.selvovo.connector.ibm.doors.schema.DoorsArtifactSchemaScope;

import java.io.File;
import java.net.URI;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.host.ConnectorHost;

/**
 * Jobs run through the host against the DOORS stand-in: the built-in conversions and the null value strategy of a
 * retrieved object, and failures reaching the caller converted.
 */
class HostDoorsJobsTest {

	static {
		// The static initializer runs before the instance fields create the host, so the property
		// is already set when any connector code in this class runs.
		System.setProperty("doors.database", "src/test/resources/doors-test-database.json");
	}

	/**
	 * The %d takes the object's absolute number, so retrieve(1) addresses object 1 of this one
	 * module.
	 */
	private static final String REQUIREMENTS_URN = "urn:telelogic::1-3f1a2b4c-O-%d-00000041";

	/**
	 * JUnit Jupiter creates one instance per test method by default, so every test gets a fresh
	 * host and repository, which close() releases.
	 */
	private final ConnectorHost host = new ConnectorHost(new DoorsConnector());
	private final ArtifactRepository repository = host.newRepository();

	@BeforeEach
	void connect() {
		// The repository needs these settings before its first job. DOORS_PATH names the client
		// executable whose processes runningDoorsClients counts.
		repository.setAttribute(DoorsRepositorySchema.LOCATION, URI.create("doors://localhost:36677"));
		repository.setAttribute(DoorsRepositorySchema.USERNAME, "jdoe");
		repository.setAttribute(DoorsRepositorySchema.PASSWORD, "doors");
		repository.setAttribute(DoorsRepositorySchema.DOORS_PATH, new File("stubs/doors.exe"));
	}

	@AfterEach
	void close() {
		host.close(repository);
	}

	private Artifact retrieve(int absoluteNumber) {
		// The handle uses the host's handle schema and carries only the URN, which is all
		// host.retrieve is given to find the object.
		ArtifactHandleBuilder handle = new ArtifactHandleBuilder(new Schema(host.getArtifactHandleSchema()));
		handle.setAttribute(DoorsFieldTemplates.URN, String.format(REQUIREMENTS_URN, absoluteNumber));
		return host.retrieve(repository, handle.create());
	}

	private static Field<?> field(Entity entity, String identity) {
		// A schema without a field of that identity makes orElseThrow fail the test with
		// NoSuchElementException.
		return entity.getSchema().getFields().stream().filter(f -> f.getIdentity().equals(identity)).findFirst()
				.orElseThrow();
	}

	private static Object value(Artifact artifact, String identity) {
		return artifact.getAttribute(field(artifact, identity));
	}

	/**
	 * A raw Field lets a value go into a field found by identity, whose value type is unknown at
	 * compile time. That unchecked call is why the warnings are suppressed.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static void setRaw(MutableEntity entity, Field field, Object value) {
		entity.setAttribute(field, value);
	}

	@Test
	void builtInConversionsAndTheNullValueStrategy() {
		Artifact artifact = retrieve(1);
		// the null value strategy: an empty list for a multi-value field, null for a single value
		assertEquals(List.of(), value(artifact, "Platforms"));
		assertEquals(null, value(artifact, "Owner"));
		// Integer to Long is built in; strings become dates and options through the registered converters
		assertEquals(1L, value(artifact, "Absolute Number"));
		// The expected date comes from the same parser, so the comparison follows whatever time
		// zone DoorsDateUtils applies.
		assertEquals(DoorsDateUtils.parse("11/02/2025 09:15:00"), value(artifact, "Created On"));
		// Only the option id is compared, not its label.
		assertEquals("ManualInput", ((ValueWithLabel) value(artifact, "Created Thru")).getId());
	}

	@Test
	void failuresReachTheCallerConvertedJob25() {
		// a connector exception thrown on the client's thread reaches the caller unwrapped
		ArtifactSchemaScope scope = host.newSchemaScope(repository);
		scope.setAttribute(DoorsArtifactSchemaScope.FORMAL_MODULE, ValueWithLabel.create("/Project/Missing"));
		// The module path is not in the database, so the schema job fails. The caller receives a
		// ConnectorException carrying DOORS's message, not a wrapper around it.
		ConnectorException moduleNotFound = assertThrows(ConnectorException.class,
				() -> host.getArtifactSchema(repository, scope));
		assertEquals("Formal module not found: /Project/Missing", moduleNotFound.getMessage());

		// DOORS refusing an unknown user name becomes PersonNotFoundException
		scope.setAttribute(DoorsArtifactSchemaScope.FORMAL_MODULE, ValueWithLabel.create("/Sandbox/Work"));
		// The same scope is reused after its module is switched to one the database holds.
		ArtifactWorkingCopy newObject = host.newArtifact(repository, scope);
		newObject.setAttribute(DoorsFields.OBJECT_TEXT, RichText.createTextPlain("Owned by nobody"));
		// A person handle built by hand with only an ID field lets the owner name a user the
		// database does not know.
		PersonHandleBuilder nobody = new PersonHandleBuilder(
				new Schema(List.of(Fields.newStringField().mapsTo(PersonFields.ID).create())));
		nobody.setAttribute(PersonFields.ID, "nobody");
		// The value goes in raw because the Owner field was found by identity. The failure is
		// expected at create, not when the value is set.
		setRaw(newObject, field(newObject, "Owner"), nobody.create());
		PersonNotFoundException unknownUser = assertThrows(PersonNotFoundException.class,
				() -> host.create(repository, newObject));
		assertEquals("No user found with user name: 'nobody'", unknownUser.getMessage());
	}

	@Test
	void closingTheRepositoryDisposesItsPooledClients() {
		// The count is taken before the job, so the check is relative to whatever clients are
		// already running.
		long before = runningDoorsClients();
		retrieve(1);
		assertTrue(runningDoorsClients() > before);
		// Closing must bring the count back to exactly the starting value, so every client this
		// repository started has ended.
		host.close(repository);
		assertEquals(before, runningDoorsClients());
	}

	private static long runningDoorsClients() {
		// Descendants include the children of child processes. A process counts only while alive
		// and when its reported command line contains doors.exe; an unreported command line
		// becomes "" and never matches.
		return ProcessHandle.current().descendants().filter(ProcessHandle::isAlive)
				.filter(process -> process.info().commandLine().orElse("").contains("doors.exe")).count();
	}
}
