/*
 * Runs the connector's read jobs through ConnectorHost against a DOORS database described by a
 * JSON file. It covers validation, error conversion, schemas, option lists, retrieval,
 * attachments, searches and migration. All tests share one HOST and one REPOSITORY created during
 * class initialization, and every repository built by repository() is recorded so
 * closeRepositories can close it after the class. The search helper turns a search type, a module
 * and one optional criterion into a list of one attribute per result. Objects are named by
 * URN_PREFIX plus an object number and a module id taken from that database file.
 */
package com.selvovo.connector.ibm.doors;

import static com.selvovo.connector.ibm.doors.search.DoorsListArtifactSearchTypesOperation.BY_FORMATTED_ID;
import static com.selvovo.connector.ibm.doors.search.DoorsListArtifactSearchTypesOperation.BY_MODULE;
import static com.selvovo.connector.ibm.doors.search.DoorsListArtifactSearchTypesOperation.BY_TIME;
import static com.selvovo.connector.ibm.doors.search.DoorsListArtifactSearchTypesOperation.BY_VIEW;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selvovo.artifacts.Artifact;
import com.selvovo.artifacts.ArtifactHandle;
import com.selvovo.artifacts.ArtifactHandleBuilder;
import com.selvovo.artifacts.ArtifactRepository;
import com.selvovo.artifacts.ArtifactSchemaScope;
import com.selvovo.artifacts.SearchDefinition;
import com.selvovo.artifacts.SearchType;
import com.selvovo.artifacts.exceptions.ArtifactNotFoundException;
import com.selvovo.artifacts.exceptions.AuthenticationFailedException;
import com.selvovo.artifacts.exceptions.ConnectorException;
import com.selvovo.artifacts.exceptions.ConnectorTransportException;
import com.selvovo.artifacts.schema.ArtifactFields;
import com.selvovo.artifacts.schema.CommentFields;
import com.selvovo.artifacts.schema.Field;
import com.selvovo.artifacts.schema.FieldTemplate;
import com.selvovo.artifacts.schema.PersonFields;
import com.selvovo.artifacts.schema.Schema;
import com.selvovo.artifacts.schema.WebLinkFields;
import com.selvovo.artifacts.types.ArtifactLink;
import com.selvovo.artifacts.types.Attachment;
import com.selvovo.artifacts.types.Comment;
import com.selvovo.artifacts.types.PersonHandle;
import com.selvovo.artifacts.types.ValueWithLabel;
import com.selvovo.artifacts.types.WebLink;
import com.selvovo.artifacts.validation.ValidationStatus;
import com.selvovo.connector.ibm.doors.attachments.DoorsAttachmentSchema;
import com.selvovo.connector.ibm.doors.migration.DoorsLegacyArtifactSchemaScope;
import com.selvovo.connector.ibm.doors.migration.DoorsLegacyFieldTemplates;
import com.selvovo.connector.ibm.doors.migration.DoorsLegacySearchByViewDefinition;
import com.selvovo.connector.ibm.doors.schema.DoorsArtifactSchemaScope;
import com.selvovo.connector.ibm.doors.schema.DoorsListByTimeOptionsOperation;
import com.selvovo.connector.ibm.doors.search.DoorsSearchByFormattedIdDefinition;
import com.selvovo.connector.ibm.doors.search.DoorsSearchByTimeDefinition;
import com.selvovo.connector.ibm.doors.search.DoorsSearchByViewDefinition;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

import standin.doors.DoorsDatabase;
import standin.host.ConnectorHost;

/**
 * The jobs that read DOORS, run through the host stand-in on the DOORS stand-in's test database.
 */
class DoorsStandInReadJobsTest {
	static {
		// Static initializers run in textual order, so the database file is configured before HOST
		// creates the connector.
		System.setProperty(DoorsDatabase.PROPERTY, "src/test/resources/doors-test-database.json");
	}
	static final String REQUIREMENTS = "/Project/Folder/Requirements";
	static final String TESTS = "/Project/Folder/Tests";
	static final String URN_PREFIX = "urn:telelogic::1-3f1a2b4c-O-";
	static final ConnectorHost HOST = new ConnectorHost(new DoorsConnector());
	/**
	 * Declared before REPOSITORY because repository() adds to this list while REPOSITORY is being
	 * initialized; in the other order the list would still be null.
	 */
	private static final List<ArtifactRepository> REPOSITORIES = new ArrayList<>();
	private static final ArtifactRepository REPOSITORY = repository("jdoe", "doors", "localhost", null);

	/**
	 * A null folderFilters is passed straight to the filter attribute; the port is fixed at 36677
	 * and the DOORS path is relative.
	 */
	static ArtifactRepository repository(String user, String password, String host, String folderFilters) {
		ArtifactRepository repository = HOST.newRepository();
		repository.setAttribute(DoorsRepositorySchema.LOCATION, URI.create("doors://" + host + ":36677"));
		repository.setAttribute(DoorsRepositorySchema.USERNAME, user);
		repository.setAttribute(DoorsRepositorySchema.PASSWORD, password);
		repository.setAttribute(DoorsRepositorySchema.DOORS_PATH, new File("stubs/doors.exe"));
		repository.setAttribute(DoorsRepositorySchema.FOLDER_HIERARCHY_FILTERS, folderFilters);
		REPOSITORIES.add(repository);
		return repository;
	}

	@AfterAll
	static void closeRepositories() {
		// Closes every repository made by repository(), including those other test classes create
		// through it.
		REPOSITORIES.forEach(HOST::close);
	}

	private static ValueWithLabel module(String qualifiedName) {
		// The option is identified by the module's qualified path alone.
		return ValueWithLabel.create(qualifiedName);
	}

	private static ArtifactSchemaScope scope(String module) {
		ArtifactSchemaScope scope = HOST.newSchemaScope(REPOSITORY);
		scope.setAttribute(DoorsArtifactSchemaScope.FORMAL_MODULE, module(module));
		return scope;
	}

	static ArtifactHandle handle(String urn) {
		// The handle carries only the URN, which is the whole handle schema the connector
		// declares.
		return new ArtifactHandleBuilder(new Schema(HOST.getArtifactHandleSchema()))
				.setAttribute(DoorsFieldTemplates.URN, urn).create();
	}

	private static String urn(ArtifactLink link) {
		// Returns null for an absent link, so optional link fields can be compared directly with a
		// URN or null.
		return link == null ? null : link.getTarget().getAttribute(DoorsFieldTemplates.URN);
	}

	private static List<String> ids(List<ValueWithLabel> options) {
		return options.stream().map(ValueWithLabel::getId).collect(Collectors.toList());
	}

	/**
	 * Searches one module with the given type and returns resultField of each result, in result
	 * order; field and value add one criterion, which is skipped when field is null.
	 */
	private static List<String> search(SearchType type, String module, Field<?> field, Object value,
			FieldTemplate<String> resultField) {
		SearchDefinition definition = HOST.newSearchDefinition(REPOSITORY, type);
		definition.setAttribute(DoorsFieldTemplates.FORMAL_MODULE, module(module));
		if (field != null) {
			setRaw(definition, field, value);
		}
		return HOST.search(REPOSITORY, type, definition).stream().map(result -> result.getAttribute(resultField))
				.collect(Collectors.toList());
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static void setRaw(com.selvovo.artifacts.MutableEntity entity, Field field, Object value) {
		entity.setAttribute(field, value);
	}

	@Test
	void validatesTheRepositoryAndEachFolderFilter() {
		assertTrue(HOST.validateRepository(REPOSITORY).isOK());
		ValidationStatus status = HOST.validateRepository(
				repository("jdoe", "doors", "localhost", "/Project/Folder, /Project/Missing, " + REQUIREMENTS));
		assertEquals(List.of("Path '/Project/Missing' could not be resolved to a folder on the server.",
				"Path '" + REQUIREMENTS + "' is not a folder."),
				status.getErrors().stream().map(ValidationStatus.Error::message).collect(Collectors.toList()));
	}

	@Test
	void failingLoginAndWrongServerAreConverted() {
		// A wrong password becomes AuthenticationFailedException, and an unknown host becomes
		// ConnectorTransportException with the same fixed message the converter gives status code
		// 3.
		assertThrows(AuthenticationFailedException.class,
				() -> HOST.validateRepository(repository("jdoe", "wrong", "localhost", null)));
		ConnectorTransportException wrongServer = assertThrows(ConnectorTransportException.class,
				() -> HOST.validateRepository(repository("jdoe", "doors", "doors-server.invalid", null)));
		assertEquals("Server not found.", wrongServer.getMessage());
	}

	@Test
	void artifactSchemaEndsWithTheObjectAttributesTypedByBaseType() {
		List<Field<?>> fields = HOST.getArtifactSchema(REPOSITORY, scope(REQUIREMENTS)).getFields();
		// The object attributes are the fields after ABSOLUTE_POSITION, so it must stay the last
		// fixed field.
		List<Field<?>> attributes = fields.subList(fields.indexOf(DoorsFields.ABSOLUTE_POSITION) + 1, fields.size());
		assertEquals(List.of("Priority", "Platforms", "Effort", "Weight", "Due Date", "Owner", "Notes", "Link Count"),
				attributes.stream().map(Field::getIdentity).collect(Collectors.toList()));
		// For list fields the component type is compared, so Platforms counts as ValueWithLabel,
		// while Link Count is typed as String.
		assertEquals(Arrays.asList(ValueWithLabel.class, ValueWithLabel.class, Long.class, Double.class,
				java.util.Date.class, PersonHandle.class, com.selvovo.artifacts.types.RichText.class, String.class),
				attributes.stream().map(f -> f.getComponentType() != null ? f.getComponentType() : f.getType())
						.collect(Collectors.toList()));
		// Only Link Count carries the DXL flag.
		assertEquals(List.of(false, false, false, false, false, false, false, true), attributes.stream()
				.map(f -> f.getProperty(DoorsConstants.PROPERTY_IS_DXL_ATTRIBUTE)).collect(Collectors.toList()));
	}

	@Test
	void creationSchemaHoldsTheTextsParentAndAttributes() {
		List<Field<?>> fields = HOST.getCreationSchema(REPOSITORY, scope(REQUIREMENTS)).getFields();
		// The six fixed fields come first and the module's attributes follow them, ending with
		// Link Count.
		assertEquals(List.of(DoorsFields.FORMAL_MODULE, DoorsFields.OBJECT_HEADING, DoorsFields.OBJECT_SHORT_TEXT,
				DoorsFields.OBJECT_TEXT, DoorsFields.SUMMARY, DoorsFields.PARENT_LINK), fields.subList(0, 6));
		assertEquals("Link Count", fields.get(fields.size() - 1).getIdentity());
	}

	@Test
	void listsFieldOptionsPerContext() {
		// The first formal module option is Requirements, and it carries its module id in the
		// moduleId property.
		ValueWithLabel requirements = HOST.listOptions(REPOSITORY, HOST.newSchemaScope(REPOSITORY),
				DoorsArtifactSchemaScope.FORMAL_MODULE).get(0);
		assertEquals(REQUIREMENTS, requirements.getId());
		assertEquals("00000041", requirements.getProperty("moduleId"));
		assertEquals(List.of("/Project", "/Project/Folder", "/Project/Empty", "/Sandbox"),
				ids(HOST.listOptions(REPOSITORY, HOST.newSchemaScope(REPOSITORY), DoorsFields.FOLDER_OR_PROJECT)));

		Artifact artifact = HOST.retrieve(REPOSITORY, handle(URN_PREFIX + "2-00000041"));
		// The same folder list is offered whether the context is a schema scope or a retrieved
		// artifact.
		assertEquals(List.of("/Project", "/Project/Folder", "/Project/Empty", "/Sandbox"),
				ids(HOST.listOptions(REPOSITORY, artifact, DoorsFields.FOLDER_OR_PROJECT)));
		assertEquals(List.of("ManualInput", "Extracting", "Copying"),
				ids(HOST.listOptions(REPOSITORY, artifact, DoorsFields.CREATED_THRU)));
		assertEquals(List.of("Windows", "Linux", "Mac"), ids(HOST.listOptions(REPOSITORY, artifact,
				artifact.getSchema().getFields().stream().filter(f -> f.getIdentity().equals("Platforms")).findFirst().get())));

		SearchDefinition byView = HOST.newSearchDefinition(REPOSITORY, BY_VIEW);
		byView.setAttribute(DoorsSearchByViewDefinition.FORMAL_MODULE, module(REQUIREMENTS));
		// The new and the legacy by-view definitions list the same views of the module.
		assertEquals(List.of("High priority", "Standard view"),
				ids(HOST.listOptions(REPOSITORY, byView, DoorsSearchByViewDefinition.VIEW)));
		SearchDefinition legacyByView = HOST.newLegacySearchDefinition(BY_VIEW);
		legacyByView.setAttribute(DoorsLegacySearchByViewDefinition.FORMAL_MODULE, module(REQUIREMENTS));
		assertEquals(List.of("High priority", "Standard view"),
				ids(HOST.listOptions(REPOSITORY, legacyByView, DoorsLegacySearchByViewDefinition.VIEW)));
		assertEquals(List.of("/Project", "/Project/Folder", "/Project/Empty", "/Sandbox"),
				ids(HOST.listOptions(REPOSITORY, legacyByView, DoorsLegacySearchByViewDefinition.FOLDER_OR_PROJECT)));
		assertEquals(List.of("LastDay", "Last3days", "Last7days"), ids(HOST.listOptions(REPOSITORY,
				HOST.newSearchDefinition(REPOSITORY, BY_TIME), DoorsSearchByTimeDefinition.MODIFIED_SINCE)));
	}

	@Test
	void folderFiltersSelectTheFoldersListed() {
		ArtifactSchemaScope legacyScope = HOST.newLegacySchemaScope();
		// The listing follows the filter order, lists /Project/Folder only once even though it
		// also lies under /Project, and leaves /Sandbox out.
		assertEquals(List.of("/Project/Folder", "/Project", "/Project/Empty"), ids(HOST.listOptions(
				repository("jdoe", "doors", "localhost", "/Project/Folder, /Project"), legacyScope,
				DoorsLegacyArtifactSchemaScope.FOLDER_OR_PROJECT)));
		ConnectorException missing = assertThrows(ConnectorException.class, () -> HOST.listOptions(
				repository("jdoe", "doors", "localhost", "/Missing"), legacyScope,
				DoorsLegacyArtifactSchemaScope.FOLDER_OR_PROJECT));
		// An unknown filter path makes the listing fail instead of being skipped, and the message
		// names the path.
		assertTrue(missing.getMessage().contains("Folder not found: /Missing"), missing.getMessage());
	}

	private static Object value(Artifact artifact, String identity) {
		// get throws NoSuchElementException when the schema has no field with that identity.
		return artifact.getAttribute(artifact.getSchema().getFields().stream()
				.filter(field -> field.getIdentity().equals(identity)).findFirst().get());
	}

	@Test
	void retrievesAnObjectWithEveryField() throws Exception {
		Artifact artifact = HOST.retrieve(REPOSITORY, handle(URN_PREFIX + "2-00000041"));
		// OBJECT_TEXT holds HTML with one paragraph per line, and SUMMARY is the first paragraph's
		// text without markup.
		assertEquals("<p>The system <b>shall</b> start in less than 2 seconds.</p>\n<p>Measured on a cold start.</p>",
				artifact.getAttribute(DoorsFields.OBJECT_TEXT).getContent());
		assertEquals("The system shall start in less than 2 seconds.", artifact.getAttribute(DoorsFields.SUMMARY));
		assertEquals("1.1", artifact.getAttribute(DoorsFields.OBJECT_NUMBER));
		assertEquals(new SimpleDateFormat("MM/dd/yyyy").parse("11/20/2025"),
				artifact.getAttribute(DoorsFields.LAST_MODIFIED_ON), "the date at its default precision");
		assertEquals("jdoe", artifact.getAttribute(DoorsFields.CREATED_BY).getAttribute(PersonFields.ID));
		assertEquals("High", ((ValueWithLabel) value(artifact, "Priority")).getId());
		assertEquals(List.of("Windows", "Linux"), ids(castList(value(artifact, "Platforms"))));
		// Numeric attributes keep their own types, a Long and a Double, while the DXL attribute
		// Link Count comes back as the String "1".
		assertEquals(Arrays.asList(8L, 2.5, new SimpleDateFormat("MM/dd/yyyy").parse("03/15/2027"), "1"),
				Arrays.asList(value(artifact, "Effort"), value(artifact, "Weight"), value(artifact, "Due Date"),
						value(artifact, "Link Count")));
		assertEquals("asmith", ((PersonHandle) value(artifact, "Owner")).getAttribute(PersonFields.ID));
		// The parent is object 1 of the same module, and the in-link comes from object 1 of the
		// module with id 00000042.
		assertEquals(URN_PREFIX + "1-00000041", urn(artifact.getAttribute(DoorsFields.PARENT_LINK)));
		assertEquals(List.of(URN_PREFIX + "1-00000042"), artifact.getAttribute(DoorsFields.IN_LINKS).stream()
				.map(DoorsStandInReadJobsTest::urn).collect(Collectors.toList()));
		List<Comment> comments = artifact.getAttribute(DoorsFields.COMMENTS);
		assertEquals(List.of("Is 2 seconds enough?", "Yes, confirmed."), comments.stream()
				.map(comment -> comment.getAttribute(CommentFields.CONTENT).getContent()).collect(Collectors.toList()));
		List<WebLink> webLinks = artifact.getAttribute(DoorsFields.EXTERNAL_LINKS);
		assertEquals(URI.create("https://example.com/spec/startup"), webLinks.get(0).getAttribute(WebLinkFields.LOCATION));
		assertTrue(artifact.getAttribute(DoorsFields.REVISION) != null);
	}

	@SuppressWarnings("unchecked")
	private static List<ValueWithLabel> castList(Object value) {
		return (List<ValueWithLabel>) value;
	}

	@Test
	void siblingsComeFromTheParentOrTheModuleAndLeaveDeletedObjectsOut() {
		Artifact nested = HOST.retrieve(REPOSITORY, handle(URN_PREFIX + "3-00000041"), DoorsFields.PREVIOUS_SIBLING_LINK,
				DoorsFields.NEXT_SIBLING_LINK);
		assertEquals(URN_PREFIX + "2-00000041", urn(nested.getAttribute(DoorsFields.PREVIOUS_SIBLING_LINK)));
		// Object 3 is the last child of its parent, so it has a previous sibling and a null next
		// one.
		assertNull(nested.getAttribute(DoorsFields.NEXT_SIBLING_LINK));
		Artifact topLevel = HOST.retrieve(REPOSITORY, handle(URN_PREFIX + "4-00000041"), DoorsFields.PREVIOUS_SIBLING_LINK,
				DoorsFields.NEXT_SIBLING_LINK, DoorsFields.CHILDREN_LINKS);
		// Object 4 is top level, so its siblings come from the module, and the next one is 6
		// rather than the deleted 5.
		assertEquals(URN_PREFIX + "1-00000041", urn(topLevel.getAttribute(DoorsFields.PREVIOUS_SIBLING_LINK)));
		assertEquals(URN_PREFIX + "6-00000041", urn(topLevel.getAttribute(DoorsFields.NEXT_SIBLING_LINK)));
		// An object without children gives an empty list, not null.
		assertEquals(List.of(), topLevel.getAttribute(DoorsFields.CHILDREN_LINKS));
		assertThrows(ArtifactNotFoundException.class, () -> HOST.retrieve(REPOSITORY, handle(URN_PREFIX + "5-00000041")));
	}

	@Test
	void retrievesTheOleObjectAndTheImageAsAttachments() {
		assertTrue(HOST.getAttachmentSchema(REPOSITORY).contains(DoorsAttachmentSchema.PATH));
		ArtifactHandle handle = handle(URN_PREFIX + "3-00000041");
		List<Attachment> attachments = HOST.retrieve(REPOSITORY, handle).getAttribute(DoorsFields.OLE_OBJECTS_AND_IMAGE);
		// The OLE object is listed before the image.
		assertEquals(List.of("rtf3-1.ole", "doors-image-attachment.png"),
				attachments.stream().map(Attachment::getFilename).collect(Collectors.toList()));
		byte[] ole = content(handle, attachments.get(0));
		assertTrue(new String(ole, StandardCharsets.UTF_8).startsWith("%PDF-1.4"));
		// SIZE must equal the number of bytes actually read.
		assertEquals(ole.length, attachments.get(0).getAttribute(DoorsAttachmentSchema.SIZE));
		byte[] image = content(handle, attachments.get(1));
		// The image starts with the PNG signature, and its SIZE, WIDTH and HEIGHT are its byte
		// length, 4 and 3.
		assertArrayEquals(new byte[] { (byte) 0x89, 'P', 'N', 'G' }, Arrays.copyOf(image, 4));
		assertEquals(List.of((long) image.length, 4L, 3L), List.of(attachments.get(1).getAttribute(DoorsAttachmentSchema.SIZE),
				attachments.get(1).getAttribute(DoorsAttachmentSchema.WIDTH),
				attachments.get(1).getAttribute(DoorsAttachmentSchema.HEIGHT)));
	}

	private static byte[] content(ArtifactHandle handle, Attachment attachment) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// retrieveAttachment writes the content into the stream the supplier returns, here an
		// in-memory buffer.
		HOST.retrieveAttachment(REPOSITORY, handle, attachment, () -> out);
		return out.toByteArray();
	}

	@Test
	void searchesByModuleViewFormattedIdAndTime() throws Exception {
		assertEquals(List.of(URN_PREFIX + "1-00000041", URN_PREFIX + "2-00000041", URN_PREFIX + "3-00000041",
				URN_PREFIX + "4-00000041"), search(BY_MODULE, REQUIREMENTS, null, null,
						DoorsFieldTemplates.URN), "5 is deleted, 6 has no last modified date");
		// The third summary is exactly 50 characters long and ends in a space, so longer text is
		// cut at that length without trimming; an object with no text gets the placeholder shown
		// last.
		assertEquals(List.of("Start-up tests", "Measure the start-up time.",
				"Start the system twenty times in a row and record ", "<empty summary>"),
				search(BY_MODULE, TESTS, null, null, ArtifactFields.SUMMARY));
		// Only object 2 appears in the High priority view, matching the Priority value of High
		// that the retrieval test reads for it.
		assertEquals(List.of(URN_PREFIX + "2-00000041"), search(BY_VIEW, REQUIREMENTS, DoorsSearchByViewDefinition.VIEW,
				ValueWithLabel.create("High priority"), DoorsFieldTemplates.URN));
		assertEquals(List.of("1.2"), search(BY_FORMATTED_ID, REQUIREMENTS,
				DoorsSearchByFormattedIdDefinition.FORMATTED_ID, "1.2", ArtifactFields.FORMATTED_ID));
		// A formatted id with no match gives an empty list, not an exception.
		assertEquals(List.of(), search(BY_FORMATTED_ID, REQUIREMENTS, DoorsSearchByFormattedIdDefinition.FORMATTED_ID,
				"9", DoorsFieldTemplates.URN));
		// Touching object 2 of the Tests module inside atomically makes it the only recent change
		// there, so the BY_TIME search returns just that object.
		DoorsDatabase.get().atomically(database -> database.findItem(TESTS).findObject(2).touch("jdoe"));
		assertEquals(List.of(URN_PREFIX + "2-00000042"), search(BY_TIME, TESTS, DoorsSearchByTimeDefinition.MODIFIED_SINCE,
				DoorsListByTimeOptionsOperation.LAST_DAY, DoorsFieldTemplates.URN));
	}

	@Test
	void migratesTheLegacySchemaScopeAndSearchDefinitionsToTheFormalModuleOption() {
		ArtifactSchemaScope legacyScope = HOST.newLegacySchemaScope();
		legacyScope.setAttribute(DoorsLegacyArtifactSchemaScope.FOLDER_OR_PROJECT, module("/Project/Folder"));
		legacyScope.setAttribute(DoorsLegacyArtifactSchemaScope.FORMAL_MODULE, module(REQUIREMENTS));
		// Migration replaces the folder and module pair with a FORMAL_MODULE option that carries
		// the module id.
		ValueWithLabel migrated = HOST.migrateSchemaScope(REPOSITORY, legacyScope)
				.getAttribute(DoorsArtifactSchemaScope.FORMAL_MODULE);
		assertEquals("00000041", migrated.getProperty("moduleId"));
		for (SearchType type : List.of(BY_MODULE, BY_VIEW, BY_TIME, BY_FORMATTED_ID)) {
			SearchDefinition legacy = HOST.newLegacySearchDefinition(type);
			legacy.setAttribute(DoorsLegacyFieldTemplates.FORMAL_MODULE, module(REQUIREMENTS));
			// Every legacy search type must migrate to the same module option as the schema scope;
			// the type id names the case that fails.
			assertEquals(migrated, HOST.migrateSearchDefinition(REPOSITORY, type, legacy)
					.getAttribute(DoorsFieldTemplates.FORMAL_MODULE), type.getId());
		}
	}
}
