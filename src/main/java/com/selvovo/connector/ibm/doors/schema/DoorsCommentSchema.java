/*
 * Describes DOORS comments with four fields: the creation date, author and summary are reused from
 * DoorsFields, and the text field is built here.
 */
package com.selvovo.connector.ibm.doors.schema;

import com.selvovo.artifacts.schema.Field;
import com.selvovo.artifacts.spi.artifact.DefineArtifactCommentSchemaOperation;
import com.selvovo.artifacts.types.PersonHandle;
import com.selvovo.artifacts.types.RichText;
import com.selvovo.connector.ibm.doors.DoorsFieldBuilders;
import com.selvovo.connector.ibm.doors.DoorsFields;

import java.util.Date;

public class DoorsCommentSchema extends DefineArtifactCommentSchemaOperation {

	public static final Field<Date> COMMENT_CREATED_ON = DoorsFields.COMMENT_CREATED_ON;
	public static final Field<PersonHandle> COMMENT_CREATED_BY = DoorsFields.COMMENT_CREATED_BY;
	/**
	 * Built from the same builder as the comment-creation schema's text field, but marked
	 * read-only, so the two schemas expose differently configured text fields.
	 */
	public static final Field<RichText> COMMENT_TEXT = DoorsFieldBuilders.newCommentText().readOnly().create();
	public static final Field<String> COMMENT_SUMMARY = DoorsFields.COMMENT_SUMMARY;

}
