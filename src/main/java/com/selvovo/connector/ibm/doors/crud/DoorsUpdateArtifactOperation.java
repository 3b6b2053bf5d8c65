/*
 * Applies an artifact delta to a DOORS object. updateArtifact runs performUpdate inside a
 * module-cleanup runner, and each UpdateObjectOperation turns the delta into commands that a
 * CommandRunner executes in order. A comments-only run builds a single discussion command. Any
 * other run starts from the in-link edit commands keyed by module id and adds the object's own
 * module command to them. That module command collects a move fragment, external-link and out-link
 * fragments, and per-field edit fragments. While building commands, the operation sets a moving
 * flag, which error mapping later reads to tell a missing object from a missing link.
 */
package com.selvovo.connector.ibm.doors.crud;

import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.google.common.net.UrlEscapers;
import com.sodius.mdw.core.MDWorkbench;
import com.sodius.mdw.core.model.Model;
import com.sodius.mdw.metamodel.doors.ExternalLinkDirectionKind;
import com.sodius.mdw.metamodel.doors.ExternalLinkOperationKind;
import com.sodius.mdw.metamodel.doors.connectors.dxl.DoorsStatusCode;
import com.sodius.mdw.metamodel.doors.io.commands.Command;
import com.sodius.mdw.metamodel.doors.io.commands.CommandRunner;
import com.sodius.mdw.metamodel.doors.io.commands.CreateExternalLinkFragment;
import com.sodius.mdw.metamodel.doors.io.commands.DeleteExternalLinkFragment;
import com.sodius.mdw.metamodel.doors.io.commands.EditDiscussionCommand;
import com.sodius.mdw.metamodel.doors.io.commands.EditDiscussionFragment;
import com.sodius.mdw.metamodel.doors.io.commands.EditModuleCommand;
import com.sodius.mdw.metamodel.doors.io.commands.EditModuleFragment;
import com.sodius.mdw.metamodel.doors.io.commands.ExternalLinkRef;
import com.sodius.mdw.metamodel.doors.io.commands.InsertLocation;
import com.sodius.mdw.metamodel.doors.io.commands.ModuleRef;
import com.sodius.mdw.metamodel.doors.io.commands.MoveObjectFragment;
import com.sodius.mdw.metamodel.doors.io.commands.ObjectRef;
import com.sodius.mdw.platform.doors.DoorsApplication;
import com.selvovo.artifacts.Artifact;
import com.selvovo.artifacts.ArtifactDelta;
import com.selvovo.artifacts.ArtifactRepository;
import com.selvovo.artifacts.annotations.Blocking;
import com.selvovo.artifacts.exceptions.ArtifactNotFoundException;
import com.selvovo.artifacts.exceptions.LinkedArtifactNotFoundException;
import com.selvovo.artifacts.schema.Field;
import com.selvovo.artifacts.schema.FieldIterable;
import com.selvovo.artifacts.schema.FieldPredicates;
import com.selvovo.artifacts.schema.WebLinkFields;
import com.selvovo.artifacts.spi.Operation;
import com.selvovo.artifacts.spi.artifact.UpdateArtifactOperation;
import com.selvovo.artifacts.types.WebLink;
import com.selvovo.connector.ibm.doors.DoorsFields;
import com.selvovo.connector.ibm.doors.DoorsModelBasedOperation;
import com.selvovo.connector.ibm.doors.DoorsOperationRunnerWithModuleCleanup;
import com.selvovo.connector.ibm.doors.DoorsUtils;
import com.selvovo.connector.ibm.doors.client.DoorsClient;
import com.selvovo.connector.ibm.doors.client.DoorsShortOperationClientProvider;
import com.selvovo.connector.ibm.doors.converters.DoorsFieldValueConverter;
import com.selvovo.connector.ibm.doors.schema.DoorsWebLinkCreationSchema;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.emf.common.util.WrappedException;

public class DoorsUpdateArtifactOperation extends UpdateArtifactOperation {
	/**
	 * These fields are covered by the move fragment and the in-link commands, so the per-field
	 * loop skips them. A change to any of them, together with new comments, splits the update into
	 * two runs.
	 */
	private static final Set<Field<?>> HIERARCHICAL_POSITION_AND_IN_LINKS_ARM_FIELDS = ImmutableSet.of(
			DoorsFields.PARENT_LINK, DoorsFields.PREVIOUS_SIBLING_LINK, DoorsFields.NEXT_SIBLING_LINK,
			DoorsFields.IN_LINKS);

	@Inject
	private DoorsShortOperationClientProvider doorsClient;
	@Inject
	private ArtifactRepository repository;

	@Blocking
	@Override
	protected void updateArtifact(ArtifactDelta artifactDelta) throws ArtifactNotFoundException {

		DoorsClient client = doorsClient.get();
		new DoorsOperationRunnerWithModuleCleanup<Operation.NoValue>().run(client, () -> {
			performUpdate(client, artifactDelta);
		});
	}

	//When the delta has new comments and also changes the hierarchical position or in links fields,
	//2 updates are executed: one without the comments and one with the comments only.
	private void performUpdate(DoorsClient client, ArtifactDelta artifactDelta) {
		if (hasNewComments(artifactDelta) && isUpdatingHierarchicalPositionOrInLinksArmFields(artifactDelta)) {
			// The run without comments goes first, so the position and in-link changes are saved
			// before the comments-only run adds the discussion entries.
			client.execute(new UpdateObjectOperation(artifactDelta, repository).excludeComments());
			client.execute(new UpdateObjectOperation(artifactDelta, repository).includeCommentsOnly());
		} else {
			client.execute(new UpdateObjectOperation(artifactDelta, repository));
		}
	}

	private static boolean hasNewComments(ArtifactDelta artifactDelta) {
		return !artifactDelta.getCommentsDelta().getNewComments().isEmpty();
	}

	private static boolean isUpdatingHierarchicalPositionOrInLinksArmFields(ArtifactDelta artifactDelta) {
		// True when at least one changed field is in the set; for example, changed fields {NAME,
		// PARENT_LINK} share PARENT_LINK, so this returns true.
		return !Collections.disjoint(artifactDelta.getChangedFields(), HIERARCHICAL_POSITION_AND_IN_LINKS_ARM_FIELDS);
	}

	static class UpdateObjectOperation extends DoorsModelBasedOperation<Operation.NoValue> {
		private final ArtifactDelta artifactDelta;
		private final ArtifactRepository repository;
		/**
		 * excludeComments and includeCommentsOnly are set only through the builder methods below,
		 * while moving is set during createCommands once a move fragment is added.
		 */
		private boolean excludeComments;
		private boolean includeCommentsOnly;
		private boolean moving;

		UpdateObjectOperation(ArtifactDelta artifactDelta, ArtifactRepository repository) {
			super();
			this.artifactDelta = artifactDelta;
			this.repository = repository;
		}

		UpdateObjectOperation excludeComments() {
			this.excludeComments = true;
			return this;
		}

		UpdateObjectOperation includeCommentsOnly() {
			this.includeCommentsOnly = true;
			return this;
		}

		@Override
		public Operation.NoValue doCall(MDWorkbench workbench, DoorsApplication application, Model model) {
			CommandRunner runner = new CommandRunner(workbench, application);
			// All commands are built before any of them runs, so moving is already final when a
			// failure is mapped.
			List<Command> commands = createCommands(model);
			Consumer<Command> run = c -> {
				try {
					runner.run(c);
				} catch (CoreException e) {
					checkArtifactNotFoundException(e);
					// A CoreException that checkArtifactNotFoundException does not map is rethrown
					// unchecked. The exception leaves forEach, so the remaining commands do not
					// run.
					throw new WrappedException(e);
				}
			};
			commands.forEach(run);
			return Operation.NoValue.INSTANCE;
		}

		private void checkArtifactNotFoundException(CoreException e) {
			// Status 7 becomes object-not-found, or link-not-found when moving and the message
			// lacks this object's URN. Status 6 always becomes link-not-found. Any other code
			// returns normally, so the caller wraps the exception.
			if (DoorsStatusCode.isStatusCode(e, 7)) {
				// The same status code is reported when a link is involved.
				// When moving, an error message not mentioning this object's URN
				// points to a dangling reference link.
				if (moving && !e.getMessage().contains(getEncodedUrn())) {
					throw new LinkedArtifactNotFoundException("Link not found", e);					
				}

				throw new ArtifactNotFoundException("Object not found", e);
			} else if (DoorsStatusCode.isStatusCode(e, 6)) {
				throw new LinkedArtifactNotFoundException("Link not found", e);
			} 
		}

		private String getEncodedUrn() {
			// The URN is escaped with Guava's URL fragment escaper before it is searched for in
			// the error message.
			return UrlEscapers.urlFragmentEscaper().escape(DoorsUtils.getUrn(artifactDelta.toArtifact()));
		}

		List<Command> createCommands(Model model) {
			Artifact artifact = artifactDelta.toArtifact();
			ModuleRef moduleRef = ModuleRef.qualifiedName(getModuleQualifiedName(artifact));
			ObjectRef objectRef = ObjectRef.url(DoorsUtils.toUrl(repository, artifact).toString());

			// A comments-only run ignores every other changed field and only edits the discussion.
			if (includeCommentsOnly) {
				return createCommandsForCommentsOnly(artifact, moduleRef, objectRef);
			}
			return createEditModuleCommands(artifact, moduleRef, objectRef, model);
		}

		private List<Command> createCommandsForCommentsOnly(Artifact artifact, ModuleRef moduleRef, ObjectRef objectRef) {
			EditDiscussionCommand command = new EditDiscussionCommand(moduleRef);
			DoorsFieldValueConverter
					.createEditFragments(objectRef, artifact, DoorsFields.COMMENTS)
					.forEach(f -> command.add((EditDiscussionFragment) f));
			return ImmutableList.of(command);
		}

		private List<Command> createEditModuleCommands(Artifact artifact, ModuleRef moduleRef, ObjectRef objectRef,
				Model model) {
			// The object's own module command goes into this same map, so if the in-link pass
			// already made a command for that module, both sets of fragments share one command.
			Map<String, EditModuleCommand> moduleIdToCommandMap = getInLinksCommands(objectRef, moduleRef);
			Set<Field<?>> changedFields = artifactDelta.getChangedFields();
			// When IN_LINKS is the only change, no edit command for the object's own module is
			// added here.
			if (!isInLinksOnlyChange(changedFields)) {
				EditModuleCommand command = getCommandForObjectModule(artifact, moduleIdToCommandMap, moduleRef);
				addFragmentsForNonInLinkAttributes(command, artifact, moduleRef, objectRef,
						excludeSyntheticFields(changedFields), model);
			}
			return ImmutableList.copyOf(moduleIdToCommandMap.values());
		}

		//The absolute position field is synthetic and is left out of the changed fields
		//for which edit fragments are created.
		private Set<Field<?>> excludeSyntheticFields(Set<Field<?>> changedFields) {
			return FieldIterable.from(changedFields)
					.filter(FieldPredicates.not(
							FieldPredicates.identity(DoorsFields.ABSOLUTE_POSITION.getIdentity())))
					.toSet();
		}

		private Map<String, EditModuleCommand> getInLinksCommands(ObjectRef objectRef, ModuleRef sourceModuleRef) {
			return new DoorsLinkFragmentCreator(artifactDelta, repository).getInLinksCommandsMap(DoorsFields.IN_LINKS,
					objectRef, sourceModuleRef);

		}

		private boolean isInLinksOnlyChange(Set<Field<?>> changedFields) {
			// True only for exactly {IN_LINKS}; for example, {IN_LINKS, NAME} returns false, and
			// the module command is still built.
			return changedFields.contains(DoorsFields.IN_LINKS) && changedFields.size() == 1;
		}

		private EditModuleCommand getCommandForObjectModule(Artifact artifact,
				Map<String, EditModuleCommand> moduleIdToCommandMap, ModuleRef moduleRef) {
			String moduleId = DoorsUtils.getModule(artifact);
			// putIfAbsent keeps an existing command for the module, so a second SAVE_AND_CLOSE
			// command is never created for it.
			moduleIdToCommandMap.putIfAbsent(moduleId,
					new EditModuleCommand(moduleRef, EditModuleCommand.TerminationMode.SAVE_AND_CLOSE));
			return moduleIdToCommandMap.get(moduleId);
		}

		private void addFragmentsForNonInLinkAttributes(EditModuleCommand command, Artifact artifact,
				ModuleRef moduleRef, ObjectRef objectRef, Set<Field<?>> changedFields, Model model) {
			// The move fragment, if any, is added before every attribute fragment in the command.
			addMoveObjectFragmentForArmIfPresent(command, objectRef, model);

			// IN_LINKS is dropped here as well because it belongs to the hierarchical set; in the
			// exclude-comments run, COMMENTS is also dropped.
			List<Field<?>> remainingFields = changedFields.stream()
					.filter(field -> !isFieldHandledAlready(field))
					.collect(Collectors.toList());
			for (Field<?> field : remainingFields) {
				if (DoorsFields.EXTERNAL_LINKS.equals(field)) {
					addExternalLinkFragments(command, objectRef);
					continue;
				}
				if (DoorsFields.OUT_LINKS.equals(field)) {
					addOutLinksFragments(command, objectRef, moduleRef);
					continue;
				}
				for (EditModuleFragment f : DoorsFieldValueConverter.createEditFragments(objectRef, artifact, field)) {
					command.add(f);
				}
			}
		}

		private boolean isFieldHandledAlready(Field<?> field) {
			return HIERARCHICAL_POSITION_AND_IN_LINKS_ARM_FIELDS.contains(field)
					|| (excludeComments && DoorsFields.COMMENTS.equals(field));
		}

		private void addMoveObjectFragmentForArmIfPresent(EditModuleCommand command, ObjectRef objectRef, Model model) {
			DoorsObjectPositionRetriever positionRetriever = new DoorsObjectPositionRetriever(repository, model);
			// An empty location means no move fragment is added and moving stays false.
			Optional<InsertLocation> insertLocation = new DoorsInsertLocationProvider(artifactDelta, positionRetriever)
					.get();
			if (insertLocation.isPresent()) {
				moving = true;
				MoveObjectFragment fragment = new MoveObjectFragment(objectRef, insertLocation.get());
				command.add(fragment);
			}
		}

		private void addExternalLinkFragments(EditModuleCommand command, ObjectRef objectRef) {
			List<WebLink> linksToCreate = artifactDelta.getWebLinksDelta(DoorsFields.EXTERNAL_LINKS).getNewValues();
			for (WebLink weblink : linksToCreate) {
				String name = weblink.getLabel();
				// The description falls back to the label when no DESCRIPTION attribute is set;
				// Guava's firstNonNull throws if both are null.
				String description = MoreObjects
						.firstNonNull(weblink.getAttribute(DoorsWebLinkCreationSchema.DESCRIPTION), name);
				String linkPath = getLinkPath(weblink);

				command.add(new CreateExternalLinkFragment(objectRef,
						name, description,
						ExternalLinkDirectionKind.OUTWARD_LITERAL, ExternalLinkOperationKind.OPEN_AS_URL_LITERAL,
						linkPath));
			}
			// Deletions are added after creations in the same command, and each link to delete is
			// matched by its outward link path.
			List<WebLink> linksToDelete = artifactDelta.getWebLinksDelta(DoorsFields.EXTERNAL_LINKS).getRemovedValues();
			for (WebLink weblink : linksToDelete) {
				String linkPath = getLinkPath(weblink);

				command.add(new DeleteExternalLinkFragment(ExternalLinkRef.linkPath(objectRef,
						ExternalLinkDirectionKind.OUTWARD_LITERAL, linkPath)));
			}
		}

		private static String getLinkPath(WebLink weblink) {
			return weblink.getAttributeChecked(WebLinkFields.LOCATION).toString();
		}

		private void addOutLinksFragments(EditModuleCommand command, ObjectRef objectRef, ModuleRef sourceModuleRef) {
			new DoorsLinkFragmentCreator(artifactDelta, repository).addOutLinksFragments(DoorsFields.OUT_LINKS,
					command, objectRef, sourceModuleRef);
		}
	}

}
