// Stand-in for the integration host's SDK: lists the search types a connector offers.
package com.selvovo.artifacts.spi.artifact;

import com.selvovo.artifacts.SearchType;
import com.selvovo.artifacts.spi.Operation;

import java.util.List;

public abstract class ListArtifactSearchTypesOperation implements Operation {

	protected abstract List<SearchType> listSearchTypes();

	public final List<SearchType> call() {
		return listSearchTypes();
	}
}
