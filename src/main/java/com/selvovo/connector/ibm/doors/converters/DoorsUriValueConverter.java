/*
 * Rejects updates to URI fields on every call, naming the field in the exception message.
 */
package com.selvovo.connector.ibm.doors.converters;

import com.sodius.mdw.metamodel.doors.io.commands.EditModuleFragment;
import com.sodius.mdw.metamodel.doors.io.commands.ObjectRef;
import com.selvovo.artifacts.schema.Field;

import java.net.URI;

import org.eclipse.jdt.annotation.Nullable;

class DoorsUriValueConverter extends DoorsFieldValueConverter<URI> {

	@Override
	Iterable<EditModuleFragment> createEditFragments(@Nullable URI value, ObjectRef objectRef, Field<URI> field) {
		// Thrown even for a null value.
		throw new UnsupportedOperationException(String.format("Updating field '%s' is not supported",
				field.logIdentity()));
	}

}
