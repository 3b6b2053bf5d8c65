// Stand-in for the integration host's SDK: builds comments of the comment schema, read from the repository (created) or new.
package com.selvovo.artifacts.types;

import com.selvovo.artifacts.MutableEntity;
import com.selvovo.artifacts.schema.Schema;

public class CommentBuilder extends MutableEntity {
	private final boolean created;

	public CommentBuilder(Schema schema, boolean created) {
		super(schema);
		this.created = created;
	}

	public CommentBuilder newEmptyBuilder() {
		return new CommentBuilder(getSchema(), created);
	}

	public Comment create() {
		return new Comment(this, created);
	}
}
