/*
 * Streams the bytes of one attachment of a DOORS artifact into a content sink. retrieveAttachment
 * takes a client from the injected provider and, inside a DoorsOperationRunnerWithModuleCleanup
 * run, hands that client a FindObjectAndCopyStreamOperation built from the artifact handle and the
 * attachment's PATH attribute. That operation resolves the object and copies the first rich-text
 * attachment whose path matches. If none matches, it falls back to the object's own picture unless
 * the path starts with "rtf". Missing attachments surface as AttachmentNotFoundException and copy
 * failures as ConnectorException.
 */
package com.selvovo.connector.ibm.doors.attachments;

import com.google.common.base.Objects;
import com.google.common.io.ByteStreams;
import com.sodius.mdw.core.MDWorkbench;
import com.sodius.mdw.core.model.Model;
import com.sodius.mdw.core.model.RichText;
import com.sodius.mdw.corext.model.ImportedImage;
import com.sodius.mdw.metamodel.doors.richtext.AttachmentResolver;
import com.sodius.mdw.metamodel.doors.richtext.RichTextUtils;
import com.sodius.mdw.platform.doors.DoorsApplication;
import com.selvovo.artifacts.ArtifactHandle;
import com.selvovo.artifacts.ArtifactRepository;
import com.selvovo.artifacts.exceptions.ArtifactNotFoundException;
import com.selvovo.artifacts.exceptions.AttachmentNotFoundException;
import com.selvovo.artifacts.exceptions.ConnectorException;
import com.selvovo.artifacts.io.ContentSink;
import com.selvovo.artifacts.spi.Operation;
import com.selvovo.artifacts.spi.attachment.RetrieveArtifactAttachmentOperation;
import com.selvovo.artifacts.types.Attachment;
import com.selvovo.connector.ibm.doors.DoorsModelBasedOperation;
import com.selvovo.connector.ibm.doors.DoorsOperationRunnerWithModuleCleanup;
import com.selvovo.connector.ibm.doors.DoorsUtils;
import com.selvovo.connector.ibm.doors.client.DoorsClient;
import com.selvovo.connector.ibm.doors.client.DoorsLongOperationClientProvider;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;

import javax.inject.Inject;

public class DoorsRetrieveAttachmentOperation extends RetrieveArtifactAttachmentOperation {

	@Inject
	private DoorsLongOperationClientProvider doorsClientProvider;

	@Inject
	private ArtifactRepository repository;

	@Override
	protected void retrieveAttachment(final ArtifactHandle handle, final Attachment attachment,
			final ContentSink contentSink) throws IOException, ArtifactNotFoundException,
			AttachmentNotFoundException {
		final DoorsClient doorsClient = doorsClientProvider.get();
		final DoorsOperationRunnerWithModuleCleanup<Void> operationRunnerWithModuleCleanup = new DoorsOperationRunnerWithModuleCleanup<>();
		// The same client is both given to the runner and used inside the lambda, so the copy runs
		// under the runner's module cleanup.
		operationRunnerWithModuleCleanup.run(doorsClient, () -> {
			retrieveAttachment(doorsClient, handle, attachment, contentSink);
		});
	}

	private void retrieveAttachment(DoorsClient doorsClient, final ArtifactHandle handle, final Attachment attachment,
			final ContentSink contentSink) {
		// getAttributeChecked reads the key stored under DoorsAttachmentSchema.PATH, which that
		// schema marks volatile, so a key read on an earlier access may no longer match.
		doorsClient.execute(new FindObjectAndCopyStreamOperation(repository, handle,
				attachment.getAttributeChecked(DoorsAttachmentSchema.PATH), contentSink));
	}

	/**
	 * Keeps everything it needs in final fields, because DoorsClient.execute runs doCall later on
	 * the client's worker thread rather than on the caller's thread.
	 */
	private static class FindObjectAndCopyStreamOperation extends DoorsModelBasedOperation<Operation.NoValue> {

		private final ArtifactRepository repository;
		private final ArtifactHandle handle;
		private final String attachmentPath;
		private final ContentSink contentSink;

		public FindObjectAndCopyStreamOperation(ArtifactRepository repository, ArtifactHandle handle,
				String attachmentPath, ContentSink contentSink) {
			this.repository = repository;
			this.handle = handle;
			this.attachmentPath = attachmentPath;
			this.contentSink = contentSink;
		}

		@Override
		protected boolean ignoreImage() {
			return false;
		}

		@Override
		protected boolean ignoreOleObjects() {
			return false;
		}

		@Override
		public Operation.NoValue doCall(MDWorkbench workbench, DoorsApplication application, Model model) {
			// The object URL is rebuilt from the repository and the handle on every call.
			com.sodius.mdw.metamodel.doors.Object object = resolveObject(model, DoorsUtils.toUrl(repository, handle));
			AttachmentResolver attachmentResolver = RichTextUtils.createAttachmentResolver(object.eModel());
			for (RichText richText : DoorsUtils.getRichTexts(object)) {
				Collection<com.sodius.mdw.metamodel.doors.richtext.Attachment> attachments = RichTextUtils
						.getAttachments(richText);
				for (com.sodius.mdw.metamodel.doors.richtext.Attachment attachment : attachments) {
					// Guava's Objects.equal tolerates an attachment whose path is null.
					if (Objects.equal(attachment.getPath(), attachmentPath)) {
						copyStream(attachmentResolver, attachment);
						return Operation.NoValue.INSTANCE;
					}
				}
			}
			// Paths beginning with "rtf" are never tried against the object's picture; not finding
			// them in the rich text is final.
			if (attachmentPath.startsWith("rtf")) {
				throw new AttachmentNotFoundException(String.format("Attachment %s not found in %s", attachmentPath,
						object));
			}
			// Reached for any other unmatched path: for example, path "x" with no rich-text match
			// and a non-empty picture copies that picture's contents.
			String imageData = object.getImage();
			if (imageData == null || imageData.length() == 0) { // getImage() may return null
				throw new AttachmentNotFoundException(String.format("Attachment %s not found in %s", attachmentPath,
						object));
			}
			ImportedImage importedImage = DoorsUtils.readImportedImage(imageData);
			copyStream(importedImage);
			return Operation.NoValue.INSTANCE;
		}

		private void copyStream(AttachmentResolver attachmentResolver,
				final com.sodius.mdw.metamodel.doors.richtext.Attachment attachment) {
			// Resources close in reverse order, the sink first and then the input. The sink is
			// opened only after the input stream was obtained, so a failing resolver leaves it
			// unopened.
			try (InputStream in = attachmentResolver.getInputStream(attachment);
					OutputStream out = contentSink.openStream()) {
				ByteStreams.copy(in, out);
			} catch (IOException e) {
				// Wraps the checked IOException so it can leave doCall, which declares none.
				throw new ConnectorException(
						String.format("Failed to copy stream for attachment %s", attachmentPath), e);
			}
		}

		private void copyStream(ImportedImage importedImage) {
			// The picture's bytes are already in memory from getContents and are copied with the
			// same error handling.
			try (ByteArrayInputStream in = new ByteArrayInputStream(importedImage.getContents());
					OutputStream out = contentSink.openStream()) {
				ByteStreams.copy(in, out);
			} catch (IOException e) {
				throw new ConnectorException(
						String.format("Failed to copy stream for attachment %s", attachmentPath), e);
			}
		}
	}

}
