/*
 * Its single method throws for every call, a null value included, so any write path that reaches
 * an ArtifactLink field fails instead of producing fragments.
 */
package com.selvovo.connector.ibm.doors.converters;

import com.sodius.mdw.metamodel.doors.io.commands.EditModuleFragment;
import com.sodius.mdw.metamodel.doors.io.commands.ObjectRef;
import com.selvovo.artifacts.schema.Field;
import com.selvovo.artifacts.types.ArtifactLink;

import java.util.List;

import org.eclipse.jdt.annotation.Nullable;

/**
 * Rejects {@link ArtifactLink} values, since creating links through {@link EditModuleFragment}s is not supported.
 */

class DoorsArtifactLinkFieldValueConverter extends DoorsFieldValueConverter<ArtifactLink> {

	@Override
	List<EditModuleFragment> createEditFragments(@Nullable ArtifactLink value, ObjectRef objectRef,
			Field<ArtifactLink> field) {
		throw new UnsupportedOperationException("Creating links is not supported.");
	}

}
