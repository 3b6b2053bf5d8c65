// Stand-in for the integration host's SDK: an artifact, created (it exists in the repository) or new.
package com.selvovo.artifacts;

import com.selvovo.artifacts.schema.Schema;

public class Artifact extends Entity {
	final Schema handleSchema;
	final boolean created;

	public Artifact(Entity values, Schema handleSchema, boolean created) {
		super(values);
		this.handleSchema = handleSchema;
		this.created = created;
	}

	public boolean isCreated() {
		return created;
	}

	/** The handle made of this artifact's values for the handle schema's fields. */
	public ArtifactHandle toHandle() {
		ArtifactHandleBuilder builder = new ArtifactHandleBuilder(handleSchema);
		EntityAttributeCopier.from(this).to(builder).equivalentFieldsOnly().skipMissingTargetFields().copy();
		return builder.create();
	}
}
