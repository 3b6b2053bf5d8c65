/*
 * Turns a list of comments into discussion-creation fragments, but only for comments not yet
 * marked as created. Existing comments are never edited or removed here.
 */
package com.selvovo.connector.ibm.doors.converters;

import com.google.common.base.Preconditions;
import com.sodius.mdw.metamodel.doors.io.commands.CreateDiscussionFragment;
import com.sodius.mdw.metamodel.doors.io.commands.EditModuleFragment;
import com.sodius.mdw.metamodel.doors.io.commands.ObjectRef;
import com.selvovo.artifacts.schema.CommentFields;
import com.selvovo.artifacts.schema.Field;
import com.selvovo.artifacts.types.Comment;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jdt.annotation.Nullable;

class DoorsListCommentValueConverter extends DoorsFieldValueConverter<List<Comment>> {

	@Override
	Iterable<EditModuleFragment> createEditFragments(@Nullable List<Comment> value, ObjectRef objectRef,
			Field<List<Comment>> field) {
		// A null list fails here with a NullPointerException. The capacity is the list size, an
		// upper bound on how many fragments get made.
		List<EditModuleFragment> result = new ArrayList<EditModuleFragment>(Preconditions.checkNotNull(value).size());
		for (Comment comment : value) {
			// Skips comments that are already created. For example, three comments with one new
			// one yield one fragment, and an empty result means nothing is sent.
			if (!comment.isCreated()) {
				String content = comment.getAttributeChecked(CommentFields.CONTENT).getContent();
				// Each new comment's CONTENT text becomes one discussion fragment, with a single
				// space as the fixed second argument.
				result.add(new CreateDiscussionFragment(objectRef, " ", content));
			}
		}
		return result;
	}

}
