/*
 * Flattens the comments of all given discussions into one list, in discussion order and then
 * comment order. Each DOORS comment becomes a plain-text comment with its creation time and
 * creator. Each one also carries the summary of the discussion it belongs to, so comments from the
 * same discussion repeat that summary. An empty discussion list gives an empty list.
 */
package com.selvovo.connector.ibm.doors.convert.values;

import com.google.common.base.Strings;
import com.sodius.mdw.metamodel.doors.Discussion;
import com.selvovo.artifacts.Entity;
import com.selvovo.artifacts.schema.CommentFields;
import com.selvovo.artifacts.schema.Field;
import com.selvovo.artifacts.spi.conversion.Conversions;
import com.selvovo.artifacts.spi.conversion.ToEntityValueConversion;
import com.selvovo.artifacts.spi.conversion.ToEntityValueConverter;
import com.selvovo.artifacts.types.Comment;
import com.selvovo.artifacts.types.CommentBuilder;
import com.selvovo.artifacts.types.RichText;
import com.selvovo.connector.ibm.doors.DoorsFields;

import java.util.List;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.eclipse.jdt.annotation.Nullable;

class DoorsCommentsValueConverter
		implements ToEntityValueConverter<List<Discussion>, List<Comment>> {

	@Inject
	private CommentBuilder commentBuilder;
	@Inject
	private Conversions conversions;

	@Override
	public @Nullable List<Comment> toEntityValue(Entity entity, Field<List<Comment>> field,
			List<Discussion> discussions) {
		return discussions.stream()
				.flatMap(discussion -> discussion.getComments().stream())
				.map(this::buildComment)
				.collect(Collectors.toList());
	}

	private Comment buildComment(com.sodius.mdw.metamodel.doors.Comment doorsComment) {
		CommentBuilder builder = commentBuilder.newEmptyBuilder();
		// Content is always set directly as plain text; null or empty text is replaced by a
		// placeholder rather than left blank.
		builder.setAttribute(CommentFields.CONTENT,
				RichText.createTextPlain(nullToEmpty(doorsComment.getText())));
		ToEntityValueConversion conversion = conversions.forEntity(builder);
		conversion.convert(doorsComment.getCreatedOn()).applyTo(CommentFields.CREATED);
		conversion.convert(doorsComment.getCreatedBy()).applyTo(CommentFields.CREATOR);
		// The summary is taken through the comment's back reference to its discussion, not from
		// the discussion being streamed.
		conversion.convert(doorsComment.getDiscussion().getSummary()).applyTo(DoorsFields.COMMENT_SUMMARY);
		return builder.create();
	}

	private static String nullToEmpty(String comment) {
		// Despite the name, null or empty text yields the literal "<empty>", not an empty string.
		return Strings.isNullOrEmpty(comment) ? "<empty>" : comment;
	}
}
