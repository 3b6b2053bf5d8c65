/*
 * Runs create, update and delete jobs through a ConnectorHost against the /Sandbox modules of the
 * test DOORS database, and checks every change by retrieving the object again. Helpers build
 * handles from a module id and an absolute number, and create objects in /Sandbox/Work with a
 * default Object Text plus values chosen by the caller. Updates copy a retrieved artifact into a
 * working copy and pass both versions to host.update. The scope is fixed to /Sandbox/Work, so
 * every created object lands in that module. WORK, OTHER and LOCKED name modules by the id that
 * ends their URNs.
 */
package com.selvovo.connector.ibm.doors.crud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selvovo.artifacts.Artifact;
import com.selvovo.artifacts.ArtifactHandle;
import com.selvovo.artifacts.ArtifactHandleBuilder;
import com.selvovo.artifacts.ArtifactRepository;
import com.selvovo.artifacts.ArtifactSchemaScope;
import com.selvovo.artifacts.ArtifactWorkingCopy;
import com.selvovo.artifacts.exceptions.ArtifactLockedException;
import com.selvovo.artifacts.exceptions.ArtifactNotFoundException;
import com.selvovo.artifacts.exceptions.ConnectorException;
import com.selvovo.artifacts.exceptions.LinkedArtifactNotFoundException;
import com.selvovo.artifacts.exceptions.PersonNotFoundException;
import com.selvovo.artifacts.schema.CommentFields;
import com.selvovo.artifacts.schema.Field;
import com.selvovo.artifacts.schema.PersonFields;
import com.selvovo.artifacts.schema.Schema;
import com.selvovo.artifacts.schema.WebLinkFields;
import com.selvovo.artifacts.spi.exceptions.RetryOperationException;
import com.selvovo.artifacts.types.ArtifactLink;
import com.selvovo.artifacts.types.Comment;
import com.selvovo.artifacts.types.CommentBuilder;
import com.selvovo.artifacts.types.PersonHandle;
import com.selvovo.artifacts.types.PersonHandleBuilder;
import com.selvovo.artifacts.types.RichText;
import com.selvovo.artifacts.types.ValueWithLabel;
import com.selvovo.artifacts.types.WebLink;
import com.selvovo.artifacts.types.WebLinkBuilder;
import com.selvovo.connector.ibm.doors.DoorsConnector;
import com.selvovo.connector.ibm.doors.DoorsFieldTemplates;
import com.selvovo.connector.ibm.doors.DoorsFields;
import com.selvovo.connector.ibm.doors.DoorsRepositorySchema;
import com.selvovo.connector.ibm.doors.converters.DoorsDateUtils;
import com.selvovo.connector.ibm.doors.schema.DoorsArtifactSchemaScope;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import standin.doors.DoorsDatabase;
import standin.host.ConnectorHost;

/**
 * Create, update and delete through the host against the DOORS stand-in's /Sandbox modules; every
 * check reads the object back with a new Model.read.
 */
class DoorsCommandJobsTest {

	static {
		// Set statically so the database path is in place before the instance fields create the
		// host.
		System.setProperty("doors.database", "src/test/resources/doors-test-database.json");
	}

	/**
	 * These are module ids in the form used at the end of an object URN, so they can be joined
	 * with an absolute number in handle().
	 */
	private static final String WORK = "00000051";
	private static final String OTHER = "00000052";
	private static final String LOCKED = "00000053";

	private final ConnectorHost host = new ConnectorHost(new DoorsConnector());
	private final ArtifactRepository repository = host.newRepository();
	/**
	 * The scope is created from the repository, so it is assigned in the constructor after the
	 * repository's attributes are set.
	 */
	private final ArtifactSchemaScope scope;

	DoorsCommandJobsTest() {
		repository.setAttribute(DoorsRepositorySchema.LOCATION, URI.create("doors://localhost:36677"));
		repository.setAttribute(DoorsRepositorySchema.USERNAME, "jdoe");
		repository.setAttribute(DoorsRepositorySchema.PASSWORD, "doors");
		repository.setAttribute(DoorsRepositorySchema.DOORS_PATH, new File("stubs/doors.exe"));
		scope = host.newSchemaScope(repository);
		scope.setAttribute(DoorsArtifactSchemaScope.FORMAL_MODULE, ValueWithLabel.create("/Sandbox/Work"));
	}

	@AfterEach
	void close() {
		host.close(repository);
	}

	private ArtifactHandle handle(String module, long absoluteNumber) {
		// For example, module WORK and number 3 give urn:telelogic::1-3f1a2b4c-O-3-00000051, which
		// id() turns back into 3-00000051.
		return new ArtifactHandleBuilder(new Schema(host.getArtifactHandleSchema())).setAttribute(DoorsFieldTemplates.URN,
				"urn:telelogic::1-3f1a2b4c-O-" + absoluteNumber + "-" + module).create();
	}

	private Artifact retrieve(ArtifactHandle handle) {
		return host.retrieve(repository, handle);
	}

	private ArtifactHandle create(Consumer<ArtifactWorkingCopy> values) {
		// Object Text is set before the caller's values are applied, so a caller can still
		// overwrite it. host.create returns the handle of the new object.
		ArtifactWorkingCopy created = host.newArtifact(repository, scope);
		set(created, "Object Text", RichText.createTextPlain("created by a test"));
		values.accept(created);
		return host.create(repository, created);
	}

	private void update(ArtifactHandle handle, Consumer<ArtifactWorkingCopy> changes) {
		// The working copy starts from the retrieved state, so only the fields the changes touch
		// differ. host.update receives the unchanged artifact alongside the changed copy.
		Artifact retrieved = retrieve(handle);
		ArtifactWorkingCopy changed = new ArtifactWorkingCopy(retrieved);
		changes.accept(changed);
		host.update(repository, retrieved, changed);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static void set(ArtifactWorkingCopy workingCopy, String identity, Object value) {
		// The raw cast lets a value of any type go into a field found by identity, whose value
		// type is not known here.
		workingCopy.setAttribute((Field) field(workingCopy.getSchema(), identity), value);
	}

	private static Field<?> field(Schema schema, String identity) {
		// An unknown identity makes orElseThrow fail the test with NoSuchElementException.
		return schema.getFields().stream().filter(f -> f.getIdentity().equals(identity)).findFirst().orElseThrow();
	}

	private static Object value(Artifact artifact, String identity) {
		return artifact.getAttribute(field(artifact.getSchema(), identity));
	}

	private static ArtifactLink link(ArtifactHandle target) {
		return ArtifactLink.create(target);
	}

	/** "absolute number-module id" of each link's target. */
	private static List<String> targets(Object links) {
		// The link order is kept, and the move test relies on it when it compares children lists.
		return ((List<?>) links).stream().map(l -> id((ArtifactLink) l)).collect(Collectors.toList());
	}

	/** "absolute number-module id", from the handle's URN. */
	private static String id(ArtifactHandle handle) {
		String urn = handle.getAttribute(DoorsFieldTemplates.URN);
		// This returns everything after the first -O-, that is the absolute number and then the
		// module id, for example 12-00000051. split("-")[0] on that gives 12.
		return urn.substring(urn.indexOf("-O-") + 3);
	}

	private static String id(ArtifactLink link) {
		// A missing link maps to null, so an absent sibling or parent can be passed and compared
		// like any other.
		return link == null ? null : id(link.getTarget());
	}

	private static String text(Artifact artifact, String identity) {
		RichText text = (RichText) value(artifact, identity);
		// The content is returned as HTML, so plain text set as "Heading" is expected back as
		// <p>Heading</p>.
		return text == null ? null : text.getContent();
	}

	private static String position(Artifact artifact) {
		// Absolute Position is a dotted string such as 1.2.3, so the positions of children are
		// built by appending .n to the parent's.
		return (String) value(artifact, "Absolute Position");
	}

	@Test
	void createsAnObjectBelowAParentOrBetweenSiblingsJob11() {
		ArtifactHandle parent = create(wc -> set(wc, "Object Heading", RichText.createTextPlain("Start-up")));
		ArtifactHandle child = create(wc -> {
			set(wc, "Priority", ValueWithLabel.create("Low"));
			set(wc, "Platforms", List.of(ValueWithLabel.create("Mac"), ValueWithLabel.create("Linux")));
			set(wc, "Effort", 5L);
			// Setting the parent link places the new object below the parent.
			wc.setAttribute(DoorsFields.PARENT_LINK, link(parent));
		});
		Artifact artifact = retrieve(child);
		assertEquals("<p>created by a test</p>", text(artifact, "Object Text"));
		assertEquals(ValueWithLabel.create("Low"), value(artifact, "Priority"));
		assertEquals(List.of(ValueWithLabel.create("Mac"), ValueWithLabel.create("Linux")), value(artifact, "Platforms"));
		assertEquals(5L, value(artifact, "Effort"));
		assertEquals("jdoe", ((PersonHandle) value(artifact, "Created By")).getAttribute(PersonFields.ID));
		assertEquals(id(parent), id((ArtifactLink) value(artifact, "Parent Link")));
		// the next absolute number of the module
		assertEquals(Long.parseLong(id(parent).split("-")[0]) + 1, value(artifact, "Absolute Number"));

		// siblings are no creation fields, but the operation places an artifact that holds them
		ArtifactWorkingCopy between = new ArtifactWorkingCopy(host.getArtifactSchema(repository, scope),
				new Schema(host.getArtifactHandleSchema()), false);
		// The target module is given here as a field value on the working copy.
		between.setAttribute(DoorsFields.FORMAL_MODULE, ValueWithLabel.create("/Sandbox/Work"));
		// The parent's previous sibling is null when the parent comes first in the module. id()
		// handles that case because it returns null for a null link.
		ArtifactLink beforeParent = (ArtifactLink) value(retrieve(parent), "Previous Sibling Link");
		between.setAttribute(DoorsFields.PREVIOUS_SIBLING_LINK, beforeParent);
		between.setAttribute(DoorsFields.NEXT_SIBLING_LINK, link(parent));
		artifact = retrieve(host.create(repository, between));
		assertEquals(id(beforeParent), id((ArtifactLink) value(artifact, "Previous Sibling Link")));
		assertEquals(id(parent), id((ArtifactLink) value(artifact, "Next Sibling Link")));
		// An object placed between these two siblings has no parent link, which matches the
		// parent's own level.
		assertNull(value(artifact, "Parent Link"));
	}

	@Test
	void updatesAttributesOfEachKindJob13() {
		// An empty consumer creates an object that has only the default Object Text.
		ArtifactHandle object = create(wc -> {
		});
		// The owner of object 2 in WORK serves as a person the database knows, and the asmith
		// check below depends on that data.
		PersonHandle asmith = (PersonHandle) value(retrieve(handle(WORK, 2)), "Owner");
		update(object, wc -> {
			set(wc, "Object Heading", RichText.createTextPlain("Heading"));
			set(wc, "Notes", RichText.createTextPlain("a note"));
			set(wc, "Status Text", "<b>plain</b>");
			set(wc, "Effort", 13L);
			set(wc, "Weight", 0.5);
			set(wc, "Due Date", DoorsDateUtils.parse("01/31/2027 10:00:00"));
			set(wc, "Priority", ValueWithLabel.create("Medium"));
			set(wc, "Platforms", List.of(ValueWithLabel.create("Windows")));
			set(wc, "Owner", asmith);
		});
		Artifact artifact = retrieve(object);
		assertEquals("<p>Heading</p>", text(artifact, "Object Heading"));
		// Status Text is a plain string, so its tags come back untouched, while rich text fields
		// come back wrapped in a paragraph.
		assertEquals("<b>plain</b>", value(artifact, "Status Text"));
		assertEquals("<p>a note</p>", text(artifact, "Notes"));
		assertEquals(13L, value(artifact, "Effort"));
		assertEquals(0.5, value(artifact, "Weight"));
		assertEquals(DoorsDateUtils.parse("01/31/2027 10:00:00"), value(artifact, "Due Date"));
		assertEquals(ValueWithLabel.create("Medium"), value(artifact, "Priority"));
		assertEquals(List.of(ValueWithLabel.create("Windows")), value(artifact, "Platforms"));
		assertEquals("asmith", ((PersonHandle) value(artifact, "Owner")).getAttribute(PersonFields.ID));
		// Last Modified By is the connecting user jdoe, which the update did not set.
		assertEquals("jdoe", ((PersonHandle) value(artifact, "Last Modified By")).getAttribute(PersonFields.ID));

		// clearing values
		update(object, wc -> {
			set(wc, "Effort", null);
			set(wc, "Priority", null);
			set(wc, "Platforms", List.of());
			set(wc, "Owner", null);
		});
		artifact = retrieve(object);
		// Null clears a single-value field and an empty list clears a multi-value one. They read
		// back as null and as an empty list respectively.
		assertNull(value(artifact, "Effort"));
		assertNull(value(artifact, "Priority"));
		assertEquals(List.of(), value(artifact, "Platforms"));
		assertNull(value(artifact, "Owner"));
	}

	@Test
	void movesByParentBySiblingAndByAbsolutePositionJob13() {
		ArtifactHandle parent = create(wc -> {
		});
		// first and second are created below the parent in this order, and the later children-list
		// checks start from that order.
		ArtifactHandle first = create(wc -> wc.setAttribute(DoorsFields.PARENT_LINK, link(parent)));
		ArtifactHandle second = create(wc -> wc.setAttribute(DoorsFields.PARENT_LINK, link(parent)));
		ArtifactHandle moved = create(wc -> {
		});
		// The moves are checked relative to this value. For example, with the parent at 4, moved
		// must end up at 4.3, then at 4.1, then at 4.2.
		String parentPosition = position(retrieve(parent));

		// by parent: last below it
		update(moved, wc -> {
			// Parent, previous sibling second and no next sibling agree with each other, and
			// together they mean last below the parent.
			wc.setAttribute(DoorsFields.PARENT_LINK, link(parent));
			wc.setAttribute(DoorsFields.PREVIOUS_SIBLING_LINK, link(second));
			wc.setAttribute(DoorsFields.NEXT_SIBLING_LINK, null);
		});
		assertEquals(parentPosition + ".3", position(retrieve(moved)));

		// by sibling: before it
		update(moved, wc -> {
			// The parent link carried over from the retrieved object already names the parent, so
			// only the next sibling changes. The retrieved position is cleared so it cannot
			// contradict the new next sibling.
			wc.setAttribute(DoorsFields.NEXT_SIBLING_LINK, link(first));
			wc.setAttribute(DoorsFields.ABSOLUTE_POSITION, null);
		});
		assertEquals(parentPosition + ".1", position(retrieve(moved)));
		assertEquals(List.of(id(moved), id(first), id(second)), targets(value(retrieve(parent), "Children Links")));

		// by absolute position: between first and second
		update(moved, wc -> {
			// Previous first, next second and position .2 all describe the same slot, between the
			// two children.
			wc.setAttribute(DoorsFields.PREVIOUS_SIBLING_LINK, link(first));
			wc.setAttribute(DoorsFields.NEXT_SIBLING_LINK, link(second));
			wc.setAttribute(DoorsFields.ABSOLUTE_POSITION, parentPosition + ".2");
		});
		assertEquals(List.of(id(first), id(moved), id(second)), targets(value(retrieve(parent), "Children Links")));

		// a position the siblings do not agree with yet is retried later, and nothing moves
		assertThrows(RetryOperationException.class, () -> update(moved, wc -> {
			// A previous sibling of second cannot go with position .1, so the update must be
			// retried later instead of partly applied.
			wc.setAttribute(DoorsFields.PREVIOUS_SIBLING_LINK, link(second));
			wc.setAttribute(DoorsFields.ABSOLUTE_POSITION, parentPosition + ".1");
		}));
		// The object is still at .2 after the refused move.
		assertEquals(parentPosition + ".2", position(retrieve(moved)));
	}

	@Test
	void addsAndRemovesLinksExternalLinksAndCommentsJob13() {
		ArtifactHandle object = create(wc -> {
		});
		// The host supplies a builder for the External Links field; only a label and a location
		// are set on it.
		WebLinkBuilder builder = host.newWebLink(repository, scope, DoorsFields.EXTERNAL_LINKS);
		builder.setAttribute(WebLinkFields.LABEL, "Spec");
		builder.setAttribute(WebLinkFields.LOCATION, URI.create("https://example.org/spec"));
		WebLink webLink = builder.create();
		update(object, wc -> {
			// An out link to object 2 of OTHER and an in link from object 1 of OTHER cover both
			// link directions.
			wc.setAttribute(DoorsFields.OUT_LINKS, List.of(link(handle(OTHER, 2))));
			wc.setAttribute(DoorsFields.IN_LINKS, List.of(link(handle(OTHER, 1))));
			wc.setAttribute(DoorsFields.EXTERNAL_LINKS, List.of(webLink));
		});
		Artifact artifact = retrieve(object);
		assertEquals(List.of("2-" + OTHER), targets(value(artifact, "Out Links")));
		assertEquals(List.of("1-" + OTHER), targets(value(artifact, "In Links")));
		List<?> external = (List<?>) value(artifact, "External Links");
		// Only the location of the first web link is checked.
		assertEquals(URI.create("https://example.org/spec"), ((WebLink) external.get(0)).getAttribute(WebLinkFields.LOCATION));

		update(object, wc -> {
			// Empty lists remove every link of each kind.
			wc.setAttribute(DoorsFields.OUT_LINKS, List.of());
			wc.setAttribute(DoorsFields.IN_LINKS, List.of());
			wc.setAttribute(DoorsFields.EXTERNAL_LINKS, List.of());
		});
		artifact = retrieve(object);
		assertEquals(List.of(), value(artifact, "Out Links"));
		assertEquals(List.of(), value(artifact, "In Links"));
		assertEquals(List.of(), value(artifact, "External Links"));

		// a new comment alone, then one with a move (applied in a second pass)
		update(object, wc -> wc.setAttribute(DoorsFields.COMMENTS, List.of(comment("first"))));
		// The existing comments are copied and one is appended, so the first comment is kept. The
		// same update moves the object below object 4 of WORK, and the null next sibling makes it
		// the last child there.
		update(object, wc -> {
			List<Comment> comments = new ArrayList<>(wc.getAttribute(DoorsFields.COMMENTS));
			comments.add(comment("second"));
			wc.setAttribute(DoorsFields.COMMENTS, comments);
			wc.setAttribute(DoorsFields.PARENT_LINK, link(handle(WORK, 4)));
			wc.setAttribute(DoorsFields.NEXT_SIBLING_LINK, null);
		});
		artifact = retrieve(object);
		assertEquals("4-" + WORK, id((ArtifactLink) value(artifact, "Parent Link")));
		// Comments read back through the field whose identity is $Comments, in the order they were
		// added.
		assertEquals(List.of("first", "second"), ((List<?>) value(artifact, "$Comments")).stream()
				.map(c -> ((Comment) c).getAttribute(CommentFields.CONTENT).getContent()).collect(Collectors.toList()));
	}

	private Comment comment(String content) {
		// The comment builder comes from the host, and only the content is set on it.
		CommentBuilder builder = host.newComment(repository);
		builder.setAttribute(CommentFields.CONTENT, RichText.createTextPlain(content));
		return builder.create();
	}

	@Test
	void deletesAnObjectWithItsLinksJob14() {
		ArtifactHandle object = create(wc -> {
		});
		// An out link and an in link to the same object of OTHER mean the delete has to clear both
		// ends.
		update(object, wc -> {
			wc.setAttribute(DoorsFields.OUT_LINKS, List.of(link(handle(OTHER, 2))));
			wc.setAttribute(DoorsFields.IN_LINKS, List.of(link(handle(OTHER, 2))));
		});
		host.delete(repository, object);

		assertThrows(ArtifactNotFoundException.class, () -> retrieve(object));
		// The object can no longer be retrieved, so the database is inspected directly. The record
		// must still exist, be marked deleted and hold no links.
		DoorsDatabase database = DoorsDatabase.get();
		long absoluteNumber = Long.parseLong(id(object).split("-")[0]);
		DoorsDatabase.DbObject deleted = database.findModuleById(WORK).findObject(absoluteNumber);
		assertTrue(deleted.deleted);
		assertEquals(List.of(), deleted.links);
		// A link's object field is compared with the deleted absolute number, so object 2 of OTHER
		// may keep no link pointing back at it.
		assertTrue(database.findModuleById(OTHER).findObject(2).links.stream().noneMatch(l -> l.object == absoluteNumber));
	}

	@Test
	void failuresLeaveTheObjectUnchangedAndReachTheCallerConverted() {
		// Priority starts at High, so a failed update that still wrote part of its changes would
		// show up as Low at the end.
		ArtifactHandle object = create(wc -> set(wc, "Priority", ValueWithLabel.create("High")));
		PersonHandle asmith = (PersonHandle) value(retrieve(handle(WORK, 2)), "Owner");
		// The builder reuses the schema of a real person handle, so only the ID differs from a
		// valid owner.
		PersonHandleBuilder builder = new PersonHandleBuilder(asmith.getSchema());
		builder.setAttribute(PersonFields.ID, "nobody");
		PersonHandle nobody = builder.create();
		PersonNotFoundException unknownUser = assertThrows(PersonNotFoundException.class, () -> update(object, wc -> {
			set(wc, "Priority", ValueWithLabel.create("Low"));
			set(wc, "Owner", nobody);
		}));
		assertEquals("No user found with user name: 'nobody'", unknownUser.getMessage());
		// Object 999 of OTHER is absent, so the link target is not found.
		assertThrows(LinkedArtifactNotFoundException.class, () -> update(object, wc -> {
			set(wc, "Priority", ValueWithLabel.create("Low"));
			wc.setAttribute(DoorsFields.OUT_LINKS, List.of(link(handle(OTHER, 999))));
		}));
		// a read-only attribute
		assertThrows(ConnectorException.class, () -> update(object, wc -> {
			set(wc, "Priority", ValueWithLabel.create("Low"));
			set(wc, "Link Count", "3");
		}));
		// Each failed update also set Priority to Low, and High here shows that none of them
		// applied that change.
		assertEquals(ValueWithLabel.create("High"), value(retrieve(object), "Priority"));
		// Object 1 of the LOCKED module must be reported locked, so the update throws
		// ArtifactLockedException.
		assertThrows(ArtifactLockedException.class, () -> update(handle(LOCKED, 1), wc -> set(wc, "Notes", RichText.createTextPlain("x"))));

		// The artifact is retrieved before the delete so an update can still be built from it.
		// Updating the deleted object must then throw ArtifactNotFoundException.
		Artifact retrieved = retrieve(object);
		host.delete(repository, object);
		ArtifactWorkingCopy changed = new ArtifactWorkingCopy(retrieved);
		set(changed, "Priority", ValueWithLabel.create("Low"));
		assertThrows(ArtifactNotFoundException.class, () -> host.update(repository, retrieved, changed));
	}
}
