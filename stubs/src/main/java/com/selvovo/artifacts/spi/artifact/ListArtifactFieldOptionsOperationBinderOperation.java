// Stand-in for the integration host's SDK: binds the operations listing field options, per kind of entity.
package com.selvovo.artifacts.spi.artifact;

import com.selvovo.artifacts.Artifact;
import com.selvovo.artifacts.ArtifactSchemaScope;
import com.selvovo.artifacts.ArtifactWorkingCopy;
import com.selvovo.artifacts.Entity;
import com.selvovo.artifacts.SearchDefinition;
import com.selvovo.artifacts.spi.ListFieldOptionsOperationBinder;
import com.selvovo.artifacts.spi.Operation;

public abstract class ListArtifactFieldOptionsOperationBinderOperation implements Operation {

	protected abstract void bindListFieldOptionsOperations(ArtifactSchemaScope schemaScope,
			ListFieldOptionsOperationBinder binder);

	protected abstract void bindListFieldOptionsOperations(Artifact artifact, ListFieldOptionsOperationBinder binder);

	protected abstract void bindListFieldOptionsOperations(SearchDefinition searchDefinition,
			ListFieldOptionsOperationBinder binder);

	/**
	 * Binds for a schema scope, an artifact or working copy, or a search definition; other entities have no
	 * options.
	 */
	public final void call(Entity entity, ListFieldOptionsOperationBinder binder) {
		if (entity instanceof ArtifactSchemaScope) {
			bindListFieldOptionsOperations((ArtifactSchemaScope) entity, binder);
		} else if (entity instanceof Artifact) {
			bindListFieldOptionsOperations((Artifact) entity, binder);
		} else if (entity instanceof ArtifactWorkingCopy) {
			bindListFieldOptionsOperations(((ArtifactWorkingCopy) entity).toArtifact(), binder);
		} else if (entity instanceof SearchDefinition) {
			bindListFieldOptionsOperations((SearchDefinition) entity, binder);
		}
	}
}
