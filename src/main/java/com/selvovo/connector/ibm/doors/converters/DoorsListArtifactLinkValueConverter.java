/*
 * Rejects list-of-link fields on every call. The exception message points to
 * DoorsUpdateArtifactOperation, so this converter is never a path that writes links.
 */
package com.selvovo.connector.ibm.doors.converters;

import com.sodius.mdw.metamodel.doors.io.commands.EditModuleFragment;
import com.sodius.mdw.metamodel.doors.io.commands.ObjectRef;
import com.selvovo.artifacts.schema.Field;
import com.selvovo.artifacts.types.ArtifactLink;
import com.selvovo.connector.ibm.doors.crud.DoorsUpdateArtifactOperation;

import java.util.List;

import org.eclipse.jdt.annotation.Nullable;

class DoorsListArtifactLinkValueConverter extends DoorsFieldValueConverter<List<ArtifactLink>> {

	@Override
	Iterable<EditModuleFragment> createEditFragments(@Nullable List<ArtifactLink> value, ObjectRef objectRef,
			Field<List<ArtifactLink>> field) {
		// Thrown even for a null or empty list, so callers must keep link fields out of generic
		// field conversion.
		throw new UnsupportedOperationException(String.format("Creating links is done in %s.",
				DoorsUpdateArtifactOperation.class.getSimpleName()));
	}

}
