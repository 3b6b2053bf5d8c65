// Stand-in for the integration host's SDK: the editable values of an artifact.
package com.selvovo.artifacts;

import com.selvovo.artifacts.schema.Schema;

public class ArtifactWorkingCopy extends MutableEntity {
	private final Schema handleSchema;
	private final boolean created;

	public ArtifactWorkingCopy(Schema schema, Schema handleSchema, boolean created) {
		super(schema);
		this.handleSchema = handleSchema;
		this.created = created;
	}

	public ArtifactWorkingCopy(Artifact artifact) {
		super(artifact);
		this.handleSchema = artifact.handleSchema;
		this.created = artifact.created;
	}

	public Artifact toArtifact() {
		return new Artifact(this, handleSchema, created);
	}
}
