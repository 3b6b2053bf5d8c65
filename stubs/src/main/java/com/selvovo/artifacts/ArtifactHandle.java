// Stand-in for the integration host's SDK: the values that identify an artifact.
package com.selvovo.artifacts;

public class ArtifactHandle extends Entity {
	public ArtifactHandle(Entity values) {
		super(values);
	}
}
