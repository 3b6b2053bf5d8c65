/*
 * Turns a DOORS object into an artifact link whose handle carries a single attribute, the URN
 * derived from the object's URL. The entity and field arguments are not used.
 */
package com.selvovo.connector.ibm.doors.convert.values;

import com.selvovo.artifacts.ArtifactHandle;
import com.selvovo.artifacts.ArtifactHandleBuilder;
import com.selvovo.artifacts.Entity;
import com.selvovo.artifacts.schema.Field;
import com.selvovo.artifacts.spi.conversion.ToEntityValueConverter;
import com.selvovo.artifacts.types.ArtifactLink;
import com.selvovo.connector.ibm.doors.DoorsFieldTemplates;
import com.selvovo.connector.ibm.doors.DoorsUtils;

import javax.inject.Inject;

import org.eclipse.jdt.annotation.Nullable;

class DoorsArtifactLinkValueConverter
		implements ToEntityValueConverter<com.sodius.mdw.metamodel.doors.Object, ArtifactLink> {

	@Inject
	private ArtifactHandleBuilder handleBuilder;

	@Override
	public @Nullable ArtifactLink toEntityValue(Entity entity, Field<ArtifactLink> field,
			com.sodius.mdw.metamodel.doors.Object object) {
		return ArtifactLink.create(createLinkTargetHandle(object));
	}

	private ArtifactHandle createLinkTargetHandle(com.sodius.mdw.metamodel.doors.Object object) {
		return handleBuilder
				.setAttribute(DoorsFieldTemplates.URN, getUrn(object))
				.create();
	}

	private String getUrn(com.sodius.mdw.metamodel.doors.Object object) {
		// The URN comes from the object's URL through DoorsUtils.getUrn, so the link identifies
		// the target by URN only.
		return DoorsUtils.getUrn(object.getURL());
	}
}
