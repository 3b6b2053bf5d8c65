// Stand-in for the integration host's SDK: a link to another artifact.
package com.selvovo.artifacts.types;

import com.selvovo.artifacts.ArtifactHandle;
import org.eclipse.jdt.annotation.Nullable;

public final class ArtifactLink {
	private final ArtifactHandle target;

	private ArtifactLink(ArtifactHandle target) {
		this.target = target;
	}

	public static ArtifactLink create(ArtifactHandle target) {
		return new ArtifactLink(target);
	}

	public ArtifactHandle getTarget() {
		return target;
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		return obj instanceof ArtifactLink other && target.equals(other.target);
	}

	@Override
	public int hashCode() {
		return target.hashCode();
	}

	@Override
	public String toString() {
		return "link to " + target;
	}
}
