/*
 * Rejects web-link list fields on every call. The message points to DoorsUpdateArtifactOperation,
 * so generic field conversion never writes web links.
 */
package com.selvovo.connector.ibm.doors.converters;

import com.sodius.mdw.metamodel.doors.io.commands.EditModuleFragment;
import com.sodius.mdw.metamodel.doors.io.commands.ObjectRef;
import com.selvovo.artifacts.schema.Field;
import com.selvovo.artifacts.types.WebLink;
import com.selvovo.connector.ibm.doors.crud.DoorsUpdateArtifactOperation;

import java.util.List;

import org.eclipse.jdt.annotation.Nullable;

class DoorsListWebLinkValueConverter extends DoorsFieldValueConverter<List<WebLink>> {

	@Override
	Iterable<EditModuleFragment> createEditFragments(@Nullable List<WebLink> value, ObjectRef objectRef,
			Field<List<WebLink>> field) {
		// Thrown no matter what the value is, including null.
		throw new UnsupportedOperationException(String.format("Creating web links is done in %s.",
				DoorsUpdateArtifactOperation.class.getSimpleName()));
	}

}
