// Stand-in for the integration host's SDK: binds the artifact service operations.
package com.selvovo.artifacts.spi;

import com.selvovo.artifacts.spi.artifact.CreateArtifactOperation;
import com.selvovo.artifacts.spi.artifact.DefineArtifactAttachmentSchemaOperation;
import com.selvovo.artifacts.spi.artifact.DefineArtifactCommentCreationSchemaOperation;
import com.selvovo.artifacts.spi.artifact.DefineArtifactCommentSchemaOperation;
import com.selvovo.artifacts.spi.artifact.DefineArtifactCreationSchemaOperation;
import com.selvovo.artifacts.spi.artifact.DefineArtifactSchemaOperation;
import com.selvovo.artifacts.spi.artifact.DefineArtifactSchemaScopeOperation;
import com.selvovo.artifacts.spi.artifact.DefineArtifactWebLinkCreationSchemaOperation;
import com.selvovo.artifacts.spi.artifact.DefineArtifactWebLinkSchemaOperation;
import com.selvovo.artifacts.spi.artifact.DeleteArtifactOperation;
import com.selvovo.artifacts.spi.artifact.ListArtifactFieldOptionsOperationBinderOperation;
import com.selvovo.artifacts.spi.artifact.ListArtifactSearchTypesOperation;
import com.selvovo.artifacts.spi.artifact.RetrieveArtifactOperation;
import com.selvovo.artifacts.spi.artifact.SearchArtifactOperationBinderOperation;
import com.selvovo.artifacts.spi.artifact.UpdateArtifactOperation;
import com.selvovo.artifacts.spi.attachment.RetrieveArtifactAttachmentOperation;

public interface ArtifactServiceOperationBinder {

	void bindArtifactServiceCapabilitiesTo(Class<? extends DefineArtifactServiceCapabilitiesOperation> operation);

	void bindArtifactSchemaScopeTo(Class<? extends DefineArtifactSchemaScopeOperation> operation);

	void bindArtifactSchemaRetrievalTo(Class<? extends DefineArtifactSchemaOperation> operation);

	void bindListFieldOptionsTo(Class<? extends ListArtifactFieldOptionsOperationBinderOperation> operation);

	void bindCreationSchemaTo(Class<? extends DefineArtifactCreationSchemaOperation> operation);

	void bindArtifactCreationTo(Class<? extends CreateArtifactOperation> operation);

	void bindArtifactRetrievalTo(Class<? extends RetrieveArtifactOperation> operation);

	void bindArtifactDeletionTo(Class<? extends DeleteArtifactOperation> operation);

	void bindArtifactUpdateTo(Class<? extends UpdateArtifactOperation> operation);

	void bindListSearchTypesTo(Class<? extends ListArtifactSearchTypesOperation> operation);

	void bindSearchArtifactTo(Class<? extends SearchArtifactOperationBinderOperation> operation);

	void bindAttachmentSchemaTo(Class<? extends DefineArtifactAttachmentSchemaOperation> operation);

	void bindAttachmentRetrievalTo(Class<? extends RetrieveArtifactAttachmentOperation> operation);

	void bindCommentCreationSchemaTo(Class<? extends DefineArtifactCommentCreationSchemaOperation> operation);

	void bindCommentSchemaTo(Class<? extends DefineArtifactCommentSchemaOperation> operation);

	void bindWebLinkCreationSchemaTo(Class<? extends DefineArtifactWebLinkCreationSchemaOperation> operation);

	void bindWebLinkSchemaTo(Class<? extends DefineArtifactWebLinkSchemaOperation> operation);
}
