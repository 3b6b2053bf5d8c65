// Stand-in for the integration host's SDK: builds attachments of the attachment schema.
package com.selvovo.artifacts.types;

import com.selvovo.artifacts.MutableEntity;
import com.selvovo.artifacts.schema.Schema;

public class AttachmentBuilder extends MutableEntity {
	public AttachmentBuilder(Schema schema) {
		super(schema);
	}

	public AttachmentBuilder newEmptyBuilder() {
		return new AttachmentBuilder(getSchema());
	}

	public Attachment create() {
		return new Attachment(this);
	}
}
