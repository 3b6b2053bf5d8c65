/*
 * Turns the added and removed values of an artifact's link-list field into DOORS link create and
 * delete fragments. Each link becomes a LinkRef whose direction depends on whether the field is
 * DoorsFields.OUT_LINKS. Out-link fragments are appended to one caller-supplied command. In-link
 * fragments are grouped into new save-and-close commands, one per target module. The delta and
 * repository are fixed at construction and shared by both entry points.
 */
package com.selvovo.connector.ibm.doors.crud;

import com.google.common.base.Preconditions;
import com.sodius.mdw.metamodel.doors.LinkKind;
import com.sodius.mdw.metamodel.doors.io.commands.CreateLinkFragment;
import com.sodius.mdw.metamodel.doors.io.commands.DeleteLinkFragment;
import com.sodius.mdw.metamodel.doors.io.commands.EditModuleCommand;
import com.sodius.mdw.metamodel.doors.io.commands.EditModuleFragment;
import com.sodius.mdw.metamodel.doors.io.commands.LinkRef;
import com.sodius.mdw.metamodel.doors.io.commands.ModuleRef;
import com.sodius.mdw.metamodel.doors.io.commands.ObjectRef;
import com.selvovo.artifacts.ArtifactDelta;
import com.selvovo.artifacts.ArtifactHandle;
import com.selvovo.artifacts.ArtifactRepository;
import com.selvovo.artifacts.schema.Field;
import com.selvovo.artifacts.types.ArtifactLink;
import com.selvovo.connector.ibm.doors.DoorsFields;
import com.selvovo.connector.ibm.doors.DoorsUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;

import org.eclipse.jdt.annotation.Nullable;

public class DoorsLinkFragmentCreator {

	private final ArtifactDelta artifactDelta;
	private final ArtifactRepository repository;

	DoorsLinkFragmentCreator(ArtifactDelta artifactDelta, ArtifactRepository repository) {
		this.artifactDelta = artifactDelta;
		this.repository = repository;
	}

	// add OutLinks. All OutLinks are added to the provided command
	public void addOutLinksFragments(Field<List<ArtifactLink>> links, EditModuleCommand command, ObjectRef source,
			ModuleRef sourceModule) {
		// The target handle passed to the consumer is ignored here, because every fragment goes
		// into the same command.
		addLinkFragments(links, (fragment, artifactHandle) -> command.add(fragment), source, sourceModule);
	}

	// add InLinks. Since all InLinks must be added to the linked object (not to the one being updated), we have to create distinct commands for InLinks specified on the
	// updated object depending on the module of the linked object. Returning a map with module identifier as key allows to retrieve the appropriate command to add the
	// InLinks to.
	public Map<String, EditModuleCommand> getInLinksCommandsMap(Field<List<ArtifactLink>> links, ObjectRef source,
			ModuleRef sourceModule) {
		Map<String, EditModuleCommand> moduleIdToCommand = new HashMap<>();
		BiConsumer<EditModuleFragment, ArtifactHandle> fragmentConsumer = new BiConsumer<EditModuleFragment, ArtifactHandle>() {
			@Override
			public void accept(@Nullable EditModuleFragment fragment, @Nullable ArtifactHandle artifactHandle) {
				// The module id comes from the link target's handle, so links into the same module
				// share a single command. createCommand is evaluated on every call, but
				// putIfAbsent keeps only the first command created for each module.
				String moduleId = DoorsUtils.getModule(Preconditions.checkNotNull(artifactHandle));
				moduleIdToCommand.putIfAbsent(moduleId, createCommand(artifactHandle));
				moduleIdToCommand.get(moduleId).add(Preconditions.checkNotNull(fragment));
			}
		};
		addLinkFragments(links, fragmentConsumer, source, sourceModule);
		return moduleIdToCommand;
	}

	private EditModuleCommand createCommand(ArtifactHandle artifactHandle) {
		ModuleRef moduleRef = ModuleRef.url(DoorsUtils.toUrl(repository, artifactHandle).toString());
		return new EditModuleCommand(moduleRef, EditModuleCommand.TerminationMode.SAVE_AND_CLOSE);
	}

	private void addLinkFragments(Field<List<ArtifactLink>> links,
			BiConsumer<EditModuleFragment, ArtifactHandle> fragmentConsumer, ObjectRef source, ModuleRef sourceModule) {
		// Any field other than OUT_LINKS is treated as in-links, which reverses the link direction
		// in createLinkRef.
		boolean isOutLinks = DoorsFields.OUT_LINKS.equals(links);
		// Creations are emitted before deletions, so each receiving command gets all of its create
		// fragments first.
		List<ArtifactLink> linksToCreate = artifactDelta.getArtifactLinksDelta(links).getNewValues();
		addLinkFragments(fragmentConsumer, source, sourceModule, isOutLinks, linksToCreate,
				linkRef -> new CreateLinkFragment(linkRef, LinkKind.MANY_TO_MANY_LITERAL));
		List<ArtifactLink> linksToDelete = artifactDelta.getArtifactLinksDelta(links).getRemovedValues();
		addLinkFragments(fragmentConsumer, source, sourceModule, isOutLinks, linksToDelete,
				linkRef -> new DeleteLinkFragment(linkRef));
	}

	private void addLinkFragments(BiConsumer<EditModuleFragment, ArtifactHandle> fragmentConsumer, ObjectRef source,
			ModuleRef sourceModule, boolean isOutLinks, List<ArtifactLink> artifactLinks,
			Function<LinkRef, EditModuleFragment> fragmentFactory) {
		for (ArtifactLink artifactLink : artifactLinks) {
			ArtifactHandle artifactHandle = artifactLink.getTarget();
			LinkRef linkRef = createLinkRef(isOutLinks, source, sourceModule, artifactHandle);
			EditModuleFragment fragment = fragmentFactory.apply(linkRef);
			fragmentConsumer.accept(fragment, artifactHandle);
		}
	}

	private LinkRef createLinkRef(boolean isOutLinks, ObjectRef source, ModuleRef sourceModule,
			ArtifactHandle artifactHandle) {
		// The same object URL is used for both the target module reference and the target object
		// reference.
		String targetObjectUrl = DoorsUtils.toUrl(repository, artifactHandle).toString();
		ModuleRef targetModule = ModuleRef.url(targetObjectUrl);
		ObjectRef target = ObjectRef.url(targetObjectUrl);
		// For out-links, the updated object is the source and the link module is the default one
		// from the source module to the target module. For in-links the roles swap, so the link
		// runs from the target object into the updated object.
		if (isOutLinks) {
			ModuleRef linkModule = ModuleRef.defaultLinkModule(sourceModule, targetModule);
			return LinkRef.link(source, linkModule, targetModule, target);
		}
		ModuleRef linkModule = ModuleRef.defaultLinkModule(targetModule, sourceModule);
		return LinkRef.link(target, linkModule, sourceModule, source);
	}

}
