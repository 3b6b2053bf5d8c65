// Stand-in for the DOORS client library (commands): starts a discussion on an object with a first comment.
package com.sodius.mdw.metamodel.doors.io.commands;

import org.eclipse.core.runtime.CoreException;

import standin.doors.DoorsDatabase;
import standin.doors.DoorsDatabase.DbComment;
import standin.doors.DoorsDatabase.DbDiscussion;

public class CreateDiscussionFragment extends EditModuleFragment implements EditDiscussionFragment {
    final ObjectRef object;
    final String summary;
    final String text;

    public CreateDiscussionFragment(ObjectRef object, String summary, String text) {
        this.object = object;
        this.summary = summary;
        this.text = text;
    }

    /** A discussion is kept beside the object: it does not change the object's last modification. */
    @Override
    void apply(CommandRunner.Context context) throws CoreException {
        DbComment comment = new DbComment();
        comment.text = text;
        comment.createdBy = context.user;
        comment.createdOn = DoorsDatabase.now();
        DbDiscussion discussion = new DbDiscussion();
        discussion.summary = summary;
        discussion.createdBy = context.user;
        discussion.createdOn = comment.createdOn;
        discussion.lastModifiedOn = comment.createdOn;
        discussion.comments.add(comment);
        context.object(object).discussions.add(discussion);
    }
}
