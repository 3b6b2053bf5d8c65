/*
 * Defines the comment-creation schema as one rich-text comment field from the shared builder.
 * Unlike the comment schema's text field, it is not marked read-only.
 */
package com.selvovo.connector.ibm.doors.schema;

import com.selvovo.artifacts.schema.Field;
import com.selvovo.artifacts.spi.artifact.DefineArtifactCommentCreationSchemaOperation;
import com.selvovo.artifacts.types.RichText;
import com.selvovo.connector.ibm.doors.DoorsFieldBuilders;

public class DoorsCommentCreationSchema extends DefineArtifactCommentCreationSchemaOperation {

	public static final Field<RichText> COMMENT_TEXT = DoorsFieldBuilders.newCommentText().create();

}
