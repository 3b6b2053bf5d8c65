/*
 * Turns one field value of an entity into the edit fragments that write it to an object in a
 * module. The static createEditFragments entry point reads the field's value from the entity,
 * picks a converter subclass from the field's declared type or element type, and lets that
 * subclass build the fragments. Converters hold no state, so a new one is made on every call. A
 * field whose type matches none of the listed types fails with an UnsupportedOperationException
 * naming the type and the field.
 */
package com.selvovo.connector.ibm.doors.converters;

import com.google.common.base.Preconditions;
import com.sodius.mdw.metamodel.doors.io.commands.EditModuleFragment;
import com.sodius.mdw.metamodel.doors.io.commands.ObjectRef;
import com.selvovo.artifacts.Entity;
import com.selvovo.artifacts.schema.Field;
import com.selvovo.artifacts.types.ArtifactLink;
import com.selvovo.artifacts.types.Comment;
import com.selvovo.artifacts.types.PersonHandle;
import com.selvovo.artifacts.types.RichText;
import com.selvovo.artifacts.types.ValueWithLabel;
import com.selvovo.artifacts.types.WebLink;

import java.net.URI;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.eclipse.jdt.annotation.Nullable;

/**
 * Base type for the per-type converters; each subclass handles exactly one value type T.
 */
public abstract class DoorsFieldValueConverter<T> {

	/**
	 * Subclasses receive the raw, possibly null, attribute value and return the fragments that set
	 * it on the given object.
	 */
	abstract Iterable<EditModuleFragment> createEditFragments(@Nullable T value, ObjectRef objectRef, Field<T> field);

	/**
	 * Tests run in the order written and the first match wins. A field whose declared type is a
	 * supertype of several candidates, such as Object, therefore gets the String converter. The
	 * unchecked casts hold because each branch matched T to that converter's type.
	 */
	private static <T> DoorsFieldValueConverter<T> forField(Field<T> field) {
		DoorsFieldValueConverter<T> result = null;
		if (isTypeAssignableFrom(field, String.class)) {
			result = (DoorsFieldValueConverter<T>) new DoorsStringFieldValueConverter();
		} else if (isTypeAssignableFrom(field, RichText.class)) {
			result = (DoorsFieldValueConverter<T>) new DoorsRichTextFieldValueConverter();
		} else if (isTypeAssignableFrom(field, Long.class)) {
			result = (DoorsFieldValueConverter<T>) new DoorsLongFieldValueConverter();
		} else if (isTypeAssignableFrom(field, Double.class)) {
			result = (DoorsFieldValueConverter<T>) new DoorsDoubleFieldValueConverter();
		} else if (isTypeAssignableFrom(field, Date.class)) {
			result = (DoorsFieldValueConverter<T>) new DoorsDateFieldValueConverter();
		} else if (isTypeAssignableFrom(field, URI.class)) {
			result = (DoorsFieldValueConverter<T>) new DoorsUriValueConverter();
		} else if (isTypeAssignableFrom(field, ValueWithLabel.class)) {
			result = (DoorsFieldValueConverter<T>) new DoorsValueWithLabelValueConverter();
		} else if (isComponentTypeAssignableFrom(field, ValueWithLabel.class)) {
			result = (DoorsFieldValueConverter<T>) new DoorsListValueWithLabelValueConverter();
		} else if (isTypeAssignableFrom(field, PersonHandle.class)) {
			result = (DoorsFieldValueConverter<T>) new DoorsPersonFieldValueConverter();
		} else if (isTypeAssignableFrom(field, ArtifactLink.class)) {
			result = (DoorsFieldValueConverter<T>) new DoorsArtifactLinkFieldValueConverter();
		} else if (isComponentTypeAssignableFrom(field, ArtifactLink.class)) {
			result = (DoorsFieldValueConverter<T>) new DoorsListArtifactLinkValueConverter();
		} else if (isComponentTypeAssignableFrom(field, Comment.class)) {
			result = (DoorsFieldValueConverter<T>) new DoorsListCommentValueConverter();
		} else if (isComponentTypeAssignableFrom(field, WebLink.class)) {
			result = (DoorsFieldValueConverter<T>) new DoorsListWebLinkValueConverter();
		}
		// The result is null only when no branch matched, which leads to the exception below.
		if (result != null) {
			return result;
		}
		throw new UnsupportedOperationException(String.format("Field type '%s' for field '%s' is not supported", field
				.getType().getSimpleName(), field.logIdentity()));
	}

	/**
	 * Reads the value with entity.getAttribute and hands it, possibly null, to the chosen
	 * converter.
	 */
	public static <T> Iterable<EditModuleFragment> createEditFragments(ObjectRef objectRef, Entity entity,
			Field<T> field) {
		return forField(field).createEditFragments(entity.getAttribute(field), objectRef, field);
	}

	/**
	 * Wraps one fragment in an immutable single-element list for subclasses that emit exactly one
	 * edit.
	 */
	protected static List<EditModuleFragment> asList(EditModuleFragment fragment) {
		return Collections.<EditModuleFragment> singletonList(fragment);
	}

	/**
	 * Asks whether the field's declared type can hold an instance of cls, so a field typed as a
	 * supertype of cls also matches.
	 */
	private static <T> boolean isTypeAssignableFrom(Field<T> field, Class<?> cls) {
		return field.getType().isAssignableFrom(cls);
	}

	private static <T> boolean isComponentTypeAssignableFrom(Field<T> field, Class<?> cls) {
		// Returns false when the field has no component type. Otherwise it applies the same test
		// to the element type.
		return field.getComponentType() == null ? false
				: Preconditions.checkNotNull(field.getComponentType()).isAssignableFrom(cls);
	}

}
