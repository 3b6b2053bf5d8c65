// Stand-in for the integration host's SDK: the standard templates of an attachment's fields.
package com.selvovo.artifacts.schema;

public final class AttachmentFields {
	public static final FieldTemplate<String> FILENAME = FieldTemplate.newFieldTemplate("attachmentFilename", "File Name");
	public static final FieldTemplate<Long> SIZE = FieldTemplate.newFieldTemplate("attachmentSize", "Size");
	public static final FieldTemplate<String> MEDIA_TYPE = FieldTemplate.newFieldTemplate("attachmentMediaType", "Media Type");
	public static final FieldTemplate<String> DESCRIPTION = FieldTemplate.newFieldTemplate("attachmentDescription", "Description");
	public static final FieldTemplate<Boolean> SYNTHETIC = FieldTemplate.newFieldTemplate("attachmentSynthetic", "Synthetic");

	private AttachmentFields() {
	}
}
