/*
 * Builds FieldPredicate instances that choose which DOORS fields to read: by an
 * ArtifactFieldProfile, by the DXL-attribute property, by fixed identities for revisions and
 * summaries, and for rich text gated on attachments. Both anonymous predicates report
 * "shouldRetrieve" from toString.
 */
package com.selvovo.connector.ibm.doors;

import com.selvovo.artifacts.schema.ArtifactFields;
import com.selvovo.artifacts.schema.Field;
import com.selvovo.artifacts.schema.FieldPredicate;
import com.selvovo.artifacts.schema.FieldPredicates;
import com.selvovo.artifacts.schema.FieldTemplate;
import com.selvovo.artifacts.spi.artifact.ArtifactFieldProfile;
import com.selvovo.artifacts.types.RichText;

public class DoorsFieldPredicates {

	public static FieldPredicate shouldRetrieve(final ArtifactFieldProfile profile) {
		return new FieldPredicate() {
			@Override
			public String toString() {
				return "shouldRetrieve";
			}

			@Override
			public boolean accept(Field<?> field) {
				return profile.shouldRetrieve(field);
			}
		};
	}

	/**
	 * Return a predicate representing the DOORS fields that are retrieved on a get revision operation.
	 */
	public static FieldPredicate forRevision() {
		// Accepts a field when any one alternative holds: it is flagged as a DXL attribute, it is
		// built from the modified or comments template, or it has the object number, module
		// description or in-links identity.
		return FieldPredicates.or(dxlFields(), FieldPredicates.fieldTemplate(ArtifactFields.MODIFIED), FieldPredicates.fieldTemplate(ArtifactFields.COMMENTS), FieldPredicates.identity(DoorsFields.OBJECT_NUMBER.getIdentity()),
				FieldPredicates.identity(DoorsFields.MODULE_DESCRIPTION.getIdentity()), FieldPredicates.identity(DoorsFields.IN_LINKS.getIdentity()));
	}

	public static FieldPredicate dxlFields() {
		return FieldPredicates.withPropertyValue(DoorsConstants.PROPERTY_IS_DXL_ATTRIBUTE, Boolean.TRUE);
	}

	public static FieldPredicate forArtifactSummary() {
		return FieldPredicates.or(FieldPredicates.identity("Object Text"), FieldPredicates.identity("Object Short Text"), FieldPredicates.identity("Object Heading"));
	}

	/**
	 * Accepts RichText fields only while the profile retrieves the attachments template; with
	 * attachments off, it rejects every field.
	 */
	public static FieldPredicate isRichTextFieldWhenAttachmentsAreRequired(final ArtifactFieldProfile profile) {
		return FieldPredicates.and(shouldRetrieve(profile, ArtifactFields.ATTACHMENTS), FieldPredicates.ofType(RichText.class));
	}

	private static FieldPredicate shouldRetrieve(final ArtifactFieldProfile profile, final FieldTemplate<?> fieldTemplate) {
		return new FieldPredicate() {

			@Override
			public String toString() {
				return "shouldRetrieve";
			}

			@Override
			public boolean accept(Field<?> field) {
				// Ignores the field argument, so the answer depends only on the profile and the
				// template, and the predicate accepts either all fields or none.
				return profile.shouldRetrieve(fieldTemplate);
			}
		};
	}

	private DoorsFieldPredicates() {
	}
}
