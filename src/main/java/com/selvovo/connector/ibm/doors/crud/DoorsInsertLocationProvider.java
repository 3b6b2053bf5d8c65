/*
 * Works out where a DOORS object should be inserted or moved, based on an artifact delta. It
 * chooses between placing the object after its previous sibling, before its next sibling, under
 * its parent, or at the top level. The constructor records once which position fields changed and
 * what their current values are, and getInsertLocation then checks those flags in a fixed priority
 * order. Positions fetched through DoorsObjectPositionRetriever are used to reject links into the
 * object's own subtree and to test siblings against a desired absolute position. Both checks throw
 * RetryOperationException so the operation can be tried again.
 */
package com.selvovo.connector.ibm.doors.crud;

import com.sodius.mdw.metamodel.doors.io.commands.InsertLocation;
import com.sodius.mdw.metamodel.doors.io.commands.ObjectRef;
import com.selvovo.artifacts.Artifact;
import com.selvovo.artifacts.ArtifactDelta;
import com.selvovo.artifacts.exceptions.ArtifactNotFoundException;
import com.selvovo.artifacts.exceptions.ConnectorException;
import com.selvovo.artifacts.exceptions.LinkedArtifactNotFoundException;
import com.selvovo.artifacts.schema.ArtifactFields;
import com.selvovo.artifacts.schema.Field;
import com.selvovo.artifacts.schema.FieldIterable;
import com.selvovo.artifacts.schema.FieldPredicates;
import com.selvovo.artifacts.schema.FieldTemplate;
import com.selvovo.artifacts.spi.exceptions.RetryOperationException;
import com.selvovo.artifacts.types.ArtifactLink;
import com.selvovo.connector.ibm.doors.DoorsFieldTemplates;
import com.selvovo.connector.ibm.doors.DoorsFields;

import java.text.MessageFormat;
import java.util.Optional;

import org.eclipse.jdt.annotation.Nullable;

/**
 * Class which centralises the complex decisions around whether we need to use the previous sibling, next sibling, parent, or nothing at all.
 */
class DoorsInsertLocationProvider {
	private final ArtifactDelta artifactDelta;
	private final DoorsObjectPositionRetriever positionRetriever;
	/**
	 * A field counts as changed when the delta's changed fields contain it. Its current value is
	 * read from the artifact built from the delta.
	 */
	private final boolean changedPreviousSiblingField;
	/**
	 * Kept separately from the Optional link because getCurrentValue returns empty both when the
	 * schema lacks the field and when the value is null. Only a field that exists but is empty
	 * triggers the parent-change branches.
	 */
	private final boolean hasPreviousSiblingField;
	private final Optional<ArtifactLink> currentPreviousSiblingLink;
	private final boolean changedNextSiblingField;
	private final boolean hasNextSiblingField;
	private final Optional<ArtifactLink> currentNextSiblingLink;
	private final boolean changedParentField;
	private final Optional<ArtifactLink> currentParentLink;
	/**
	 * Present only when the schema has the absolute-position field and it holds a value. Any
	 * presence routes non-null sibling changes through the validator path.
	 */
	private final Optional<String> desiredAbsolutePosition;

	DoorsInsertLocationProvider(ArtifactDelta artifactDelta, DoorsObjectPositionRetriever positionRetriever) {
		this.artifactDelta = artifactDelta;
		this.positionRetriever = positionRetriever;
		// All flags and values are computed once here and reused by every get() call.
		changedPreviousSiblingField = findChangedField(DoorsFieldTemplates.PREVIOUS_SIBLING, ArtifactLink.class).isPresent();
		hasPreviousSiblingField = artifactDelta.toArtifact().getSchema().hasField(DoorsFieldTemplates.PREVIOUS_SIBLING);
		currentPreviousSiblingLink = getCurrentValue(DoorsFieldTemplates.PREVIOUS_SIBLING);

		changedNextSiblingField = findChangedField(DoorsFieldTemplates.NEXT_SIBLING, ArtifactLink.class).isPresent();
		hasNextSiblingField = artifactDelta.toArtifact().getSchema().hasField(DoorsFieldTemplates.NEXT_SIBLING);
		currentNextSiblingLink = getCurrentValue(DoorsFieldTemplates.NEXT_SIBLING);

		changedParentField = findChangedField(ArtifactFields.PARENT_ARTIFACT, ArtifactLink.class).isPresent();
		currentParentLink = getCurrentValue(ArtifactFields.PARENT_ARTIFACT);

		desiredAbsolutePosition = getCurrentValue(DoorsFieldTemplates.ABSOLUTE_POSITION);
	}

	/**
	 * Yields empty when no changed field matches both the template and the type. The constructor
	 * uses only whether a match is present.
	 */
	private <T> Optional<Field<T>> findChangedField(FieldTemplate<T> template, Class<T> clazz) {
		return Optional.ofNullable(FieldIterable.from(artifactDelta.getChangedFields())
				.filter(FieldPredicates.fieldTemplate(template)).type(clazz).toField());
	}

	/**
	 * Returns empty both for a field missing from the schema and for a null attribute, so callers
	 * cannot tell those two cases apart.
	 */
	private <T> Optional<T> getCurrentValue(FieldTemplate<T> template) {
		Artifact artifact = artifactDelta.toArtifact();
		return artifact.getSchema().hasField(template)
				? Optional.ofNullable(artifact.getAttribute(template))
				: Optional.empty();
	}

	/**
	 * Falls back to the last top-level position whenever get() is empty.
	 */
	public InsertLocation getOrDefault() {
		return get().orElse(InsertLocation.lastTop());
	}

	/**
	 * Empty means the object's position needs no change. Retry and not-found exceptions from the
	 * checks propagate to the caller.
	 */
	public Optional<InsertLocation> get() {
		return Optional.ofNullable(getInsertLocation());
	}

	@Nullable
	private InsertLocation getInsertLocation() {
		// If none of the next-sibling, previous-sibling or parent fields changed, no insert
		// location is produced.
		if (noChangesToArtifactPosition()) {
			return null;
		}
		// Null siblings are handled before the absolute position and the non-null sibling checks.
		if (hasChangedNullNextSibling()) {
			return getInsertLocationForNullNextSibling();
		} else if (hasChangedNullPreviousSibling()) {
			return getInsertLocationForNullPreviousSibling();
		} else if (hasChangedParentAndCurrentNextSiblingIsNull()) {
			return getInsertLocationForNullNextSibling();
		} else if (hasChangedParentAndCurrentPreviousSiblingIsNull()) {
			return getInsertLocationForNullPreviousSibling();
		}
		// With an absolute position set, a changed non-null sibling is required. Otherwise the
		// retry exception is thrown rather than falling through to the parent case.
		if (desiredAbsolutePosition.isPresent()) {
			return getInsertLocationWithAbsolutePosition();
		}
		if (hasChangedNonNullNextSibling()) {
			return getInsertLocationForChangedNonNullNextSibling();
		} else if (hasChangedNonNullPreviousSibling()) {
			return getInsertLocationForChangedNonNullPreviousSibling();
		}

		// This line is reached only when the parent changed, neither sibling field changed, and no
		// absolute position is set.
		return getInsertLocationForChangedParent();
	}

	private boolean noChangesToArtifactPosition() {
		return !changedNextSiblingField && !changedPreviousSiblingField && !changedParentField;
	}

	private boolean hasChangedParentAndCurrentNextSiblingIsNull() {
		return changedParentField && hasNextSiblingField && !currentNextSiblingLink.isPresent();
	}

	private boolean hasChangedParentAndCurrentPreviousSiblingIsNull() {
		return hasPreviousSiblingField && changedParentField && !currentPreviousSiblingLink.isPresent();
	}

	private boolean hasChangedNullNextSibling() {
		return changedNextSiblingField && !currentNextSiblingLink.isPresent();
	}

	private boolean hasChangedNonNullNextSibling() {
		return changedNextSiblingField && currentNextSiblingLink.isPresent();
	}

	private boolean hasChangedNullPreviousSibling() {
		return changedPreviousSiblingField && !currentPreviousSiblingLink.isPresent();
	}

	private boolean hasChangedNonNullPreviousSibling() {
		return changedPreviousSiblingField && currentPreviousSiblingLink.isPresent();
	}

	/**
	 * A missing next sibling means the object goes last: under the new parent when the parent
	 * changed, otherwise under the object's existing parent, resolved from its own URL.
	 */
	private InsertLocation getInsertLocationForNullNextSibling() {
		if (changedParentField) {
			return getInsertLocationForNullNextSiblingAndChangedParent();
		}
		return InsertLocation.lastBelow(getParentRef());
	}

	private InsertLocation getInsertLocationForNullNextSiblingAndChangedParent() {
		if (currentParentLink.isPresent()) {
			checkThatTargetOfLinkIsNotADescendant(DoorsFields.PARENT_LINK, currentParentLink.get());
			return InsertLocation.lastBelow(toObjectRef(currentParentLink.get()));
		}
		return InsertLocation.lastTop();
	}

	/**
	 * Mirrors the null-next-sibling case, but uses below() and top() instead of lastBelow() and
	 * lastTop().
	 */
	private InsertLocation getInsertLocationForNullPreviousSibling() {
		if (changedParentField) {
			return getInsertLocationForNullPreviousSiblingAndChangedParent();
		}
		return InsertLocation.below(getParentRef());
	}

	private InsertLocation getInsertLocationForNullPreviousSiblingAndChangedParent() {
		if (currentParentLink.isPresent()) {
			checkThatTargetOfLinkIsNotADescendant(DoorsFields.PARENT_LINK, currentParentLink.get());
			return InsertLocation.below(toObjectRef(currentParentLink.get()));
		}
		return InsertLocation.top();
	}

	private InsertLocation getInsertLocationWithAbsolutePosition() {
		if (hasChangedNonNullNextSibling() || hasChangedNonNullPreviousSibling()) {
			return getInsertLocationForChangedSiblingWithAbsolutePosition();
		}
		throw createCannotUpdateException();
	}

	// DOORS supports only inserting an object on top, below, before or after an existing object. Therefore both siblings are
	// checked against the desired absolute position: the object is inserted after its previous sibling, or else before its next
	// sibling, only if that sibling is compatible with the desired position. Otherwise a RetryOperationException is thrown so
	// that the insertion is retried later.
	private InsertLocation getInsertLocationForChangedSiblingWithAbsolutePosition() {

		DoorsAbsolutePosition desiredPosition = new DoorsAbsolutePosition(desiredAbsolutePosition.get());
		// The previous sibling is tried first. The next sibling is consulted only when the
		// previous one is empty, unchanged or incompatible.
		Optional<InsertLocation> location = hasChangedNonNullPreviousSibling()
				? getInsertLocationForChangedPreviousSiblingWithAbsolutePosition(desiredPosition)
				: Optional.empty();

		if (!location.isPresent() && hasChangedNonNullNextSibling()) {
			location = getInsertLocationForChangedNextSiblingWithAbsolutePosition(desiredPosition);
		}
		return location.orElseThrow(this::createCannotUpdateException);
	}

	private ConnectorException createCannotUpdateException() {
		return new RetryOperationException(new ConnectorException(
				"Predecessor and successor are not in the right place yet. This exception should resolve itself "
						+ "automatically; no user action is required."));
	}

	private Optional<InsertLocation> getInsertLocationForChangedPreviousSiblingWithAbsolutePosition(
			DoorsAbsolutePosition desiredPosition) {
		// Unlike the two-argument overload, this descendant check runs whether or not
		// isArtifactUpdate() is true.
		DoorsAbsolutePosition previousSiblingPosition = getObjectPosition(currentPreviousSiblingLink.get());
		DoorsAbsolutePosition currentPosition = getCurrentPosition();

		checkThatTargetOfLinkIsNotADescendant(currentPosition, previousSiblingPosition,
				DoorsFields.PREVIOUS_SIBLING_LINK);

		// The validator is given both the object's current and desired positions. An incompatible
		// result yields empty so the caller can try the other sibling or throw.
		DoorsSiblingValidator validator = new DoorsSiblingValidator(currentPosition, desiredPosition);
		if (validator.isCompatiblePreviousSibling(previousSiblingPosition)) {
			return Optional.of(InsertLocation.after(toObjectRef(currentPreviousSiblingLink.get())));
		}
		return Optional.empty();
	}

	private Optional<InsertLocation> getInsertLocationForChangedNextSiblingWithAbsolutePosition(
			DoorsAbsolutePosition desiredPosition) {
		DoorsAbsolutePosition nextSiblingPosition = getObjectPosition(currentNextSiblingLink.get());
		DoorsAbsolutePosition currentPosition = getCurrentPosition();

		checkThatTargetOfLinkIsNotADescendant(currentPosition, nextSiblingPosition, DoorsFields.NEXT_SIBLING_LINK);

		DoorsSiblingValidator validator = new DoorsSiblingValidator(currentPosition, desiredPosition);
		if (validator.isCompatibleNextSibling(nextSiblingPosition)) {
			return Optional.of(InsertLocation.before(toObjectRef(currentNextSiblingLink.get())));
		}

		return Optional.empty();
	}

	private InsertLocation getInsertLocationForChangedNonNullNextSibling() {
		// Throws RetryOperationException if the next sibling lies inside this object's subtree,
		// because the object would otherwise be placed relative to one of its own descendants.
		checkThatTargetOfLinkIsNotADescendant(DoorsFields.NEXT_SIBLING_LINK, currentNextSiblingLink.get());
		return InsertLocation.before(toObjectRef(currentNextSiblingLink.get()));
	}

	private InsertLocation getInsertLocationForChangedNonNullPreviousSibling() {
		checkThatTargetOfLinkIsNotADescendant(DoorsFields.PREVIOUS_SIBLING_LINK, currentPreviousSiblingLink.get());
		return InsertLocation.after(toObjectRef(currentPreviousSiblingLink.get()));
	}

	private InsertLocation getInsertLocationForChangedParent() {
		if (currentParentLink.isPresent()) {
			checkThatTargetOfLinkIsNotADescendant(DoorsFields.PARENT_LINK, currentParentLink.get());
			return InsertLocation.lastBelow(toObjectRef(currentParentLink.get()));
		}
		return InsertLocation.lastTop();
	}

	private void checkThatTargetOfLinkIsNotADescendant(Field<ArtifactLink> field, ArtifactLink link) {
		// Positions are compared only when isCreated() is true on the artifact built from the
		// delta. Otherwise the link target is accepted unchecked.
		if (isArtifactUpdate()) {
			DoorsAbsolutePosition linkTargetPosition = getObjectPosition(link);
			DoorsAbsolutePosition currentPosition = getCurrentPosition();
			checkThatTargetOfLinkIsNotADescendant(currentPosition, linkTargetPosition, field);
		}
	}

	private boolean isArtifactUpdate() {
		return artifactDelta.toArtifact().isCreated();
	}

	private void checkThatTargetOfLinkIsNotADescendant(DoorsAbsolutePosition currentPosition,
			DoorsAbsolutePosition linkTargetPosition, Field<ArtifactLink> field) {
		// For example, if isAncestorOf reports the object's current position as an ancestor of the
		// link target's position, the link points into the object's subtree. The retry message
		// then names the field's label.
		if (currentPosition.isAncestorOf(linkTargetPosition)) {
			throw new RetryOperationException(new ConnectorException(
					MessageFormat.format("Cannot set {0} because the target of the link is a descendant. "
							+ "This exception should resolve itself automatically; no user action is required.",
							field.getLabel())));
		}
	}

	private DoorsAbsolutePosition getCurrentPosition() {
		return positionRetriever.getObjectPosition(artifactDelta.toArtifact().toHandle());
	}

	/**
	 * A missing link target is rethrown as LinkedArtifactNotFoundException carrying the target
	 * handle, so the error refers to the linked artifact rather than this one.
	 */
	private DoorsAbsolutePosition getObjectPosition(ArtifactLink siblingLink) {
		try {
			return positionRetriever.getObjectPosition(siblingLink.getTarget());
		} catch (ArtifactNotFoundException e) {
			throw new LinkedArtifactNotFoundException(siblingLink.getTarget(), e.getMessage(), e);
		}
	}

	/**
	 * The reference is derived from the artifact's own URL, so it does not depend on any parent
	 * link in the delta.
	 */
	private ObjectRef getParentRef() {
		return positionRetriever.getParentReference(artifactDelta.toArtifact());
	}

	private ObjectRef toObjectRef(ArtifactLink artifactLink) {
		return positionRetriever.getObjectReference(artifactLink.getTarget());
	}

}
