// Stand-in for the DOORS client library: a comment of a DOORS discussion.
package com.sodius.mdw.metamodel.doors;

import com.sodius.mdw.core.model.MDWObject;

public interface Comment extends MDWObject {
	String getText();

	String getCreatedBy();

	String getCreatedOn();

	Discussion getDiscussion();
}
