// Stand-in for the integration host's SDK: a kind of search that a connector offers.
package com.selvovo.artifacts;

import org.eclipse.jdt.annotation.Nullable;

public final class SearchType {
	private final String id;
	private final String label;
	private final String description;
	private final @Nullable StandardSearchType standardSearchType;

	private SearchType(String id, String label, String description, @Nullable StandardSearchType standardSearchType) {
		this.id = id;
		this.label = label;
		this.description = description;
		this.standardSearchType = standardSearchType;
	}

	public static SearchType create(String id, String label, String description) {
		return new SearchType(id, label, description, null);
	}

	public static SearchType create(String id, String label, String description, StandardSearchType standardSearchType) {
		return new SearchType(id, label, description, standardSearchType);
	}

	public String getId() {
		return id;
	}

	public String getLabel() {
		return label;
	}

	public String getDescription() {
		return description;
	}

	public @Nullable StandardSearchType getStandardSearchType() {
		return standardSearchType;
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		return obj instanceof SearchType other && id.equals(other.id);
	}

	@Override
	public int hashCode() {
		return id.hashCode();
	}

	@Override
	public String toString() {
		return id;
	}
}
