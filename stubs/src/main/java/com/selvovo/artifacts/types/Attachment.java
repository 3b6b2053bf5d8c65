// Stand-in for the integration host's SDK: an attachment of an artifact.
package com.selvovo.artifacts.types;

import com.selvovo.artifacts.Entity;
import com.selvovo.artifacts.schema.AttachmentFields;
import org.eclipse.jdt.annotation.Nullable;

public class Attachment extends Entity {
	public Attachment(Entity values) {
		super(values);
	}

	public @Nullable String getFilename() {
		return getAttribute(AttachmentFields.FILENAME);
	}
}
