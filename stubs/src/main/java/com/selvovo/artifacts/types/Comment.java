// Stand-in for the integration host's SDK: a comment of an artifact; created when it exists in the repository.
package com.selvovo.artifacts.types;

import com.selvovo.artifacts.Entity;

public class Comment extends Entity {
	private final boolean created;

	public Comment(Entity values, boolean created) {
		super(values);
		this.created = created;
	}

	public boolean isCreated() {
		return created;
	}
}
