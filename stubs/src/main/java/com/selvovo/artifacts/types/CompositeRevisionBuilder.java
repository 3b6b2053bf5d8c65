// Stand-in for the integration host's SDK: builds a revision from an ordered list of parts.
package com.selvovo.artifacts.types;

import com.google.common.hash.Hasher;
import com.google.common.hash.Hashing;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import org.eclipse.jdt.annotation.Nullable;

public final class CompositeRevisionBuilder {
	private final Hasher hasher = Hashing.sha256().newHasher();

	CompositeRevisionBuilder() {
	}

	/** Adds a part; null parts count too, so a value moving to another part changes the revision. */
	public CompositeRevisionBuilder add(@Nullable Object part) {
		String text = part == null ? "\u0000null" : part instanceof Date date ? Long.toString(date.getTime()) : part.toString();
		hasher.putInt(text.length()).putString(text, StandardCharsets.UTF_8);
		return this;
	}

	public Revision create() {
		return new Revision(hasher.hash().toString());
	}
}
