// Stand-in for the DOORS client library: a DOORS discussion on an object.
package com.sodius.mdw.metamodel.doors;

import com.sodius.mdw.core.model.MDWObject;
import com.sodius.mdw.core.model.emf.MDWEList;

public interface Discussion extends MDWObject {
	String getSummary();

	String getLastModifiedOn();

	MDWEList<Comment> getComments();
}
