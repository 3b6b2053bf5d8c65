// Stand-in for the integration host's SDK: text content with its media type.
package com.selvovo.artifacts.types;

import java.util.Objects;
import org.eclipse.jdt.annotation.Nullable;

public final class RichText {
	private final String content;
	private final MediaType mediaType;

	private RichText(String content, MediaType mediaType) {
		this.content = content;
		this.mediaType = mediaType;
	}

	public static RichText create(String content, MediaType mediaType) {
		return new RichText(content, mediaType);
	}

	public static RichText createTextPlain(String content) {
		return new RichText(content, MediaType.TEXT_PLAIN);
	}

	public String getContent() {
		return content;
	}

	public MediaType getMediaType() {
		return mediaType;
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		return obj instanceof RichText other && content.equals(other.content) && mediaType.equals(other.mediaType);
	}

	@Override
	public int hashCode() {
		return Objects.hash(content, mediaType);
	}

	@Override
	public String toString() {
		return content;
	}
}
