// Stand-in for the integration host's SDK: what an edit changes in an artifact, or what a new artifact sets.
package com.selvovo.artifacts;

import com.selvovo.artifacts.schema.ArtifactFields;
import com.selvovo.artifacts.schema.Field;
import com.selvovo.artifacts.types.ArtifactLink;
import com.selvovo.artifacts.types.Comment;
import com.selvovo.artifacts.types.WebLink;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import org.eclipse.jdt.annotation.Nullable;

public final class ArtifactDelta {
	private final @Nullable Artifact original;
	private final Artifact artifact;

	/** original is null for an artifact to be created: then every field with a value counts as changed. */
	public ArtifactDelta(@Nullable Artifact original, Artifact artifact) {
		this.original = original;
		this.artifact = artifact;
	}

	public Artifact toArtifact() {
		return artifact;
	}

	public Set<Field<?>> getChangedFields() {
		Set<Field<?>> changed = new LinkedHashSet<>();
		for (Field<?> field : artifact.getSchema().getFields()) {
			if (original == null ? !Entity.isEmptyValue(artifact.getAttribute(field))
					: !Objects.equals(artifact.getAttribute(field), valueBefore(field))) {
				changed.add(field);
			}
		}
		return changed;
	}

	public CommentsDelta getCommentsDelta() {
		Field<List<Comment>> field = artifact.getSchema().getField(ArtifactFields.COMMENTS);
		List<Comment> comments = field == null ? null : artifact.getAttribute(field);
		return new CommentsDelta(comments == null ? List.of()
				: comments.stream().filter(comment -> !comment.isCreated()).toList());
	}

	public ValuesDelta<ArtifactLink> getArtifactLinksDelta(Field<List<ArtifactLink>> field) {
		return new ValuesDelta<>(valueBefore(field), artifact.getAttribute(field));
	}

	public ValuesDelta<WebLink> getWebLinksDelta(Field<List<WebLink>> field) {
		return new ValuesDelta<>(valueBefore(field), artifact.getAttribute(field));
	}

	private @Nullable <T> T valueBefore(Field<T> field) {
		return original != null && original.getSchema().hasField(field) ? original.getAttribute(field) : null;
	}

	public static final class CommentsDelta {
		private final List<Comment> newComments;

		CommentsDelta(List<Comment> newComments) {
			this.newComments = newComments;
		}

		public List<Comment> getNewComments() {
			return newComments;
		}
	}

	public static final class ValuesDelta<T> {
		private final List<T> before;
		private final List<T> after;

		ValuesDelta(@Nullable List<T> before, @Nullable List<T> after) {
			this.before = before == null ? List.of() : before;
			this.after = after == null ? List.of() : after;
		}

		public List<T> getNewValues() {
			return after.stream().filter(value -> !before.contains(value)).toList();
		}

		public List<T> getRemovedValues() {
			return before.stream().filter(value -> !after.contains(value)).toList();
		}
	}
}
