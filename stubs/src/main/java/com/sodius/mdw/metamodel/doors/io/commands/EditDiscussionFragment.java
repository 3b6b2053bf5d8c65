// Stand-in for the DOORS client library (commands): one edit within an EditDiscussionCommand.
package com.sodius.mdw.metamodel.doors.io.commands;

public interface EditDiscussionFragment {
}
