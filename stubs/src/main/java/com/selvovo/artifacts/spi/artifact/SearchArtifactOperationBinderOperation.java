// Stand-in for the integration host's SDK: binds the searches of a connector.
package com.selvovo.artifacts.spi.artifact;

import com.selvovo.artifacts.spi.Operation;

public abstract class SearchArtifactOperationBinderOperation implements Operation {

	protected abstract void bind(SearchArtifactOperationBinder binder);

	public final void call(SearchArtifactOperationBinder binder) {
		bind(binder);
	}
}
