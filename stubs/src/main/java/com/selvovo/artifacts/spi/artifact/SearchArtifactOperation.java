// Stand-in for the integration host's SDK: runs one kind of search, handing each result to a visitor.
package com.selvovo.artifacts.spi.artifact;

import com.selvovo.artifacts.ArtifactHandleBuilder;
import com.selvovo.artifacts.SearchDefinition;
import com.selvovo.artifacts.schema.Field;
import com.selvovo.artifacts.schema.Schema;
import com.selvovo.artifacts.spi.Operation;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Provider;

public abstract class SearchArtifactOperation implements Operation {

	/**
	 * Receives the search's results, one partial artifact at a time.
	 */
	public interface SearchResultVisitor {
		void accept(PartialArtifactBuilder partialArtifact);
	}

	@Inject
	private Provider<ArtifactHandleBuilder> handleBuilders;

	protected abstract void performSearch(SearchDefinition searchDefinition, SearchResultVisitor visitor);

	/**
	 * A builder whose schema is the handle schema's fields followed by the given fields.
	 */
	protected PartialArtifactBuilder partialArtifactBuilder(Field<?>... fields) {
		List<Field<?>> schemaFields = new ArrayList<>(handleBuilders.get().getSchema().getFields());
		for (Field<?> field : fields) {
			if (!schemaFields.contains(field)) {
				schemaFields.add(field);
			}
		}
		return new PartialArtifactBuilder(new Schema(schemaFields));
	}

	public final void call(SearchDefinition searchDefinition, SearchResultVisitor visitor) {
		performSearch(searchDefinition, visitor);
	}
}
