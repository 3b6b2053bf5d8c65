// Stand-in for the integration host's SDK: streams an attachment's content into a sink.
package com.selvovo.artifacts.spi.attachment;

import com.selvovo.artifacts.ArtifactHandle;
import com.selvovo.artifacts.exceptions.ArtifactNotFoundException;
import com.selvovo.artifacts.exceptions.AttachmentNotFoundException;
import com.selvovo.artifacts.io.ContentSink;
import com.selvovo.artifacts.spi.Operation;
import com.selvovo.artifacts.types.Attachment;

import java.io.IOException;

public abstract class RetrieveArtifactAttachmentOperation implements Operation {

	protected abstract void retrieveAttachment(ArtifactHandle handle, Attachment attachment, ContentSink contentSink)
			throws IOException, ArtifactNotFoundException, AttachmentNotFoundException;

	public final void call(ArtifactHandle handle, Attachment attachment, ContentSink contentSink)
			throws IOException, ArtifactNotFoundException, AttachmentNotFoundException {
		retrieveAttachment(handle, attachment, contentSink);
	}
}
