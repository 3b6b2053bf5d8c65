// Stand-in for the integration host's SDK: the standard templates of a comment's fields.
package com.selvovo.artifacts.schema;

import com.selvovo.artifacts.types.PersonHandle;
import com.selvovo.artifacts.types.RichText;
import java.util.Date;

public final class CommentFields {
	public static final FieldTemplate<RichText> CONTENT = FieldTemplate.newFieldTemplate("commentContent", "Content");
	public static final FieldTemplate<Date> CREATED = FieldTemplate.newFieldTemplate("commentCreated", "Created");
	public static final FieldTemplate<PersonHandle> CREATOR = FieldTemplate.newFieldTemplate("commentCreator", "Creator");

	private CommentFields() {
	}
}
