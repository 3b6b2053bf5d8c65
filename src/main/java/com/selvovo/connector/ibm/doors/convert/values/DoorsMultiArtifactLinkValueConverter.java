/*
 * Converts an entity's DOORS links into a list of artifact links without duplicates. A link
 * normally yields its target's URN. When the target is the entity itself, the link's source object
 * is used instead, so each resulting link names the other end. The URN is the only attribute set
 * on each handle.
 */
package com.selvovo.connector.ibm.doors.convert.values;

import com.sodius.mdw.metamodel.doors.Link;
import com.selvovo.artifacts.ArtifactHandle;
import com.selvovo.artifacts.ArtifactHandleBuilder;
import com.selvovo.artifacts.Entity;
import com.selvovo.artifacts.schema.Field;
import com.selvovo.artifacts.spi.conversion.ToEntityValueConverter;
import com.selvovo.artifacts.types.ArtifactLink;
import com.selvovo.connector.ibm.doors.DoorsFieldTemplates;
import com.selvovo.connector.ibm.doors.DoorsUtils;

import java.util.List;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.eclipse.jdt.annotation.Nullable;

class DoorsMultiArtifactLinkValueConverter
		implements ToEntityValueConverter<List<Link>, List<ArtifactLink>> {

	@Inject
	private ArtifactHandleBuilder handleBuilder;

	@Override
	public @Nullable List<ArtifactLink> toEntityValue(Entity entity, Field<List<ArtifactLink>> field,
			List<Link> links) {
		// The distinct step relies on ArtifactLink equality. For example, two links from different
		// sources that both point at this entity become two links, while two links to the same
		// other target collapse into one.
		return links.stream()
				.map(link -> createArtifactLink(entity, link))
				.distinct()
				.collect(Collectors.toList());
	}

	private ArtifactLink createArtifactLink(Entity entity, Link link) {
		// The entity must already carry its own URN, because the comparison below needs it.
		String thisUrn = entity.getAttributeChecked(DoorsFieldTemplates.URN);
		String targetUrn = DoorsUtils.getTargetUrn(link);
		// a link pointing back at this entity is represented by its source
		if (thisUrn.equals(targetUrn)) {
			// The source object's URN is derived from its URL, as for single links.
			return createArtifactLink(link.getSource());
		}
		return createArtifactLink(targetUrn);
	}

	private ArtifactLink createArtifactLink(String urn) {
		ArtifactHandle handle = handleBuilder
				.setAttribute(DoorsFieldTemplates.URN, urn)
				.create();
		return ArtifactLink.create(handle);
	}

	private ArtifactLink createArtifactLink(com.sodius.mdw.metamodel.doors.Object object) {
		ArtifactHandle handle = handleBuilder
				.setAttribute(DoorsFieldTemplates.URN, DoorsUtils.getUrn(object.getURL()))
				.create();
		return ArtifactLink.create(handle);
	}

}
