/*
 * Copies the attributes of one DOORS object into an artifact working copy. The constructor fixes
 * the field list once, dropping the formal module and revision templates and keeping only fields
 * the profile asks for or that feed the revision. convert resolves each field identity to a raw
 * value, either from a well-known object property or from a named attribute, and pushes that value
 * through the shared conversion into the working copy. The revision is computed last, from the DXL
 * fields.
 */
package com.selvovo.connector.ibm.doors.converters;

import com.google.common.annotations.VisibleForTesting;
import com.selvovo.artifacts.ArtifactWorkingCopy;
import com.selvovo.artifacts.schema.ArtifactFields;
import com.selvovo.artifacts.schema.Field;
import com.selvovo.artifacts.schema.FieldIterable;
import com.selvovo.artifacts.schema.FieldPredicate;
import com.selvovo.artifacts.schema.FieldPredicates;
import com.selvovo.artifacts.spi.artifact.ArtifactFieldProfile;
import com.selvovo.artifacts.spi.conversion.ToEntityValueConversion;
import com.selvovo.artifacts.types.ArtifactLink;
import com.selvovo.connector.ibm.doors.DoorsFieldPredicates;
import com.selvovo.connector.ibm.doors.DoorsFieldTemplates;
import com.selvovo.connector.ibm.doors.DoorsFields;
import com.selvovo.connector.ibm.doors.DoorsUtils;
import com.selvovo.connector.ibm.doors.crud.DoorsAbsolutePositionConverter;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.eclipse.jdt.annotation.Nullable;

/**
 * Converts {@link com.sodius.mdw.metamodel.doors.Object} to artifact attribute values.
 */

public class DoorsArtifactConverter {

	private final ArtifactWorkingCopy workingCopy;
	private final ToEntityValueConversion conversion;
	private final com.sodius.mdw.metamodel.doors.Object object;
	private final List<Field<?>> fields;
	/**
	 * Holds last modified date strings keyed by object absolute number. These take precedence over
	 * the object's own value.
	 */
	private final Map<Long, String> absoluteNumberToLastModifiedDate;

	public DoorsArtifactConverter(ArtifactWorkingCopy workingCopy, ToEntityValueConversion conversion,
			ArtifactFieldProfile profile, Map<Long, String> absoluteNumberToLastModifiedDate,
			com.sodius.mdw.metamodel.doors.Object object) {
		this.workingCopy = workingCopy;
		this.conversion = conversion;
		this.fields = getFieldsToConvert(workingCopy, profile);
		this.absoluteNumberToLastModifiedDate = absoluteNumberToLastModifiedDate;
		this.object = object;
	}

	/**
	 * The two template exclusions are ANDed with the or-filter, so formal module and revision
	 * template fields are dropped even when forRevision or shouldRetrieve would accept them.
	 */
	static @VisibleForTesting List<Field<?>> getFieldsToConvert(ArtifactWorkingCopy workingCopy,
			ArtifactFieldProfile profile) {
		return FieldIterable.from(workingCopy)
				.filter(FieldPredicates.not(FieldPredicates.fieldTemplate(DoorsFieldTemplates.FORMAL_MODULE)))
				.filter(FieldPredicates.not(FieldPredicates.fieldTemplate(ArtifactFields.REVISION)))
				.filter(FieldPredicates.or(DoorsFieldPredicates.forRevision(),
						DoorsFieldPredicates.shouldRetrieve(profile)))
				.stream()
				.collect(Collectors.toList());
	}

	/**
	 * Non-link fields are converted before link fields, and the revision is set only after both
	 * passes.
	 */
	public void convert() {
		getNonLinkFields().forEach(field -> convertAttribute(field, getFieldValue(field.getIdentity())));
		getLinkFields().forEach(field -> convertAttribute(field, getFieldValue(field.getIdentity())));
		// Only the DXL fields from the already filtered list are passed to the revision
		// computation.
		workingCopy.setAttribute(DoorsFields.REVISION, DoorsUtils.convertToRevision(object, getDxlFields()));
	}

	private List<Field<?>> getNonLinkFields() {
		return getFilteredFieldsByPredicate(FieldPredicates.not(FieldPredicates.ofType(ArtifactLink.class)));
	}

	private List<Field<?>> getLinkFields() {
		return getFilteredFieldsByPredicate(FieldPredicates.ofType(ArtifactLink.class));
	}

	@SuppressWarnings({
			"unchecked",
			"rawtypes" })
	private List<Field<?>> getFilteredFieldsByPredicate(FieldPredicate predicate) {
		return (List) FieldIterable.from(fields).filter(predicate).toList();
	}

	private void convertAttribute(Field<?> field, @Nullable Object value) {
		conversion.convert(value).applyTo(field);
	}

	private List<Field<?>> getDxlFields() {
		return FieldIterable.from(fields).filter(DoorsFieldPredicates.dxlFields()).toList();
	}

	/**
	 * Identities matched here are read from dedicated object properties. Any other identity falls
	 * through to the generic attribute lookup at the end, so a custom attribute is read by its
	 * identity string.
	 */
	private @Nullable Object getFieldValue(String fieldIdentity) {
		switch (fieldIdentity) {
		case "Absolute Number":
			return object.getAbsoluteNumber();
		case "Created By":
			return object.getCreatedBy();
		case "Created On":
			return object.getCreatedOn();
		case "Created Thru":
			// Returns the literal text of the Created Thru value, not the value object.
			return object.getCreatedThru().getLiteral();
		case "Last Modified By":
			return object.getLastModifiedBy();
		case "Last Modified On":
			return getDefaultPrecisionLastModifiedDate();
		case "Object Heading":
			return object.getObjectHeading();
		case "Object Short Text":
			return object.getObjectShortText();
		case "Object Text":
			return object.getObjectText();
		case "location":
			return object.getURL();
		case "Object Number":
			return object.getObjectNumber();
		case "Absolute Position":
			return new DoorsAbsolutePositionConverter(object).getAbsolutePosition().toString();
		case "Urn":
			return DoorsUtils.getUrn(object.getURL());
		case "Parent Link":
			return object.getNestingObject();
		case "Children Links":
			return object.getNestedObjects();
		case "Previous Sibling Link":
			return getPreviousSibling();
		case "Next Sibling Link":
			return getNextSibling();
		case "In Links":
			return object.getInLinks();
		case "Out Links":
			return object.getOutLinks();
		case "OLE Objects And Image":
			// The whole object is returned, so the converter for this field works from the DOORS
			// object itself.
			return object;
		case "$Comments":
			return object.getDiscussions();
		case "$Summary":
			return DoorsUtils.getSummary(object);
		case "$ModulePrefix":
			return object.getModule().getPrefix();
		case "$ModuleDescription":
			return object.getModule().getDescription();
		case "External Links":
			return object.getExternalLinks();
		case "FolderOrProject":
			return object.getModule().getOwner();
		}
		return object.getAttributeValue(fieldIdentity);
	}

	/**
	 * Prefers the last modified date recorded for the object's absolute number and falls back to the
	 * object's own last modified date.
	 */
	private String getDefaultPrecisionLastModifiedDate() {
		// The cast boxes the key as a Long, matching the map's key type. A key boxed as any other
		// numeric type would never equal a stored Long key, and the lookup would always miss.
		String lastModifiedOn = absoluteNumberToLastModifiedDate.get((long) object.getAbsoluteNumber());
		if (lastModifiedOn != null) {
			return lastModifiedOn;
		}
		return object.getLastModifiedOn();
	}

	@Nullable
	@VisibleForTesting
	com.sodius.mdw.metamodel.doors.Object getPreviousSibling() {
		com.sodius.mdw.metamodel.doors.Object nestingObject = object.getNestingObject();
		if (nestingObject != null) {
			return prevOf(nestingObject.getNestedObjects(), object);
		}
		return prevOf(object.getOwner().getObjects(), object);

	}

	@Nullable
	@VisibleForTesting
	com.sodius.mdw.metamodel.doors.Object getNextSibling() {
		com.sodius.mdw.metamodel.doors.Object nestingObject = object.getNestingObject();
		if (nestingObject != null) {
			return nextOf(nestingObject.getNestedObjects(), object);
		}
		return nextOf(object.getOwner().getObjects(), object);
	}

	@Nullable
	private static <T> T prevOf(List<T> items, T item) {
		int idx = items.indexOf(item);
		return idx > 0 ? items.get(idx - 1) : null;
	}

	@Nullable
	private static <T> T nextOf(List<T> items, T item) {
		int idx = items.indexOf(item);
		return idx == -1 || idx == items.size() - 1 ? null : items.get(idx + 1);
	}

}
