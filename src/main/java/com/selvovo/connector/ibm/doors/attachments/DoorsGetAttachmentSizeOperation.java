/*
 * Looks up one attachment in a DOORS object's rich text by its path and returns the attachment's
 * size. doCall resolves the object from the stored URL and builds an attachment resolver from the
 * object's model. It then scans every rich text of the object until an attachment's path matches,
 * and the resolver gives that attachment's size.
 */
package com.selvovo.connector.ibm.doors.attachments;

import com.sodius.mdw.core.MDWorkbench;
import com.sodius.mdw.core.model.Model;
import com.sodius.mdw.core.model.RichText;
import com.sodius.mdw.metamodel.doors.richtext.Attachment;
import com.sodius.mdw.metamodel.doors.richtext.AttachmentSizeProvider;
import com.sodius.mdw.metamodel.doors.richtext.RichTextUtils;
import com.sodius.mdw.platform.doors.DoorsApplication;
import com.selvovo.artifacts.exceptions.AttachmentNotFoundException;
import com.selvovo.connector.ibm.doors.DoorsModelBasedOperation;
import com.selvovo.connector.ibm.doors.DoorsUtils;

import java.net.URI;

public class DoorsGetAttachmentSizeOperation extends DoorsModelBasedOperation<Long> {

	private final String doorsUrl;
	private final String attachmentPath;

	/**
	 * @param doorsUrl
	 *            The URL to the object.
	 * @param attachmentPath
	 *            The path of the attachment within the rich text of the object.
	 */
	public DoorsGetAttachmentSizeOperation(String doorsUrl, String attachmentPath) {
		this.doorsUrl = doorsUrl;
		this.attachmentPath = attachmentPath;
	}

	@Override
	public Long doCall(MDWorkbench workbench, DoorsApplication application, Model model) {
		// URI.create throws IllegalArgumentException if doorsUrl is not a valid URI, before any
		// rich text is read.
		com.sodius.mdw.metamodel.doors.Object object = resolveObject(model, URI.create(doorsUrl));
		// The cast assumes the resolver built for this model also implements
		// AttachmentSizeProvider; otherwise a ClassCastException ends the call.
		AttachmentSizeProvider attachmentResolver = (AttachmentSizeProvider) RichTextUtils
				.createAttachmentResolver(object.eModel());
		for (RichText richText : DoorsUtils.getRichTexts(object)) {
			for (Attachment attachment : RichTextUtils.getAttachments(richText)) {
				// The first match wins, so later attachments with the same path are never looked
				// at.
				if (attachmentPath.equals(attachment.getPath())) {
					return attachmentResolver.getSize(attachment);
				}
			}
		}
		// Unlike the retrieve operation, there is no fallback to the object's own picture here;
		// any unmatched path ends in this exception.
		throw new AttachmentNotFoundException(String.format("Attachment %s not found in %s", attachmentPath, object));
	}

	@Override
	protected boolean ignoreImage() {
		return false;
	}

	@Override
	protected boolean ignoreOleObjects() {
		return false;
	}
}
