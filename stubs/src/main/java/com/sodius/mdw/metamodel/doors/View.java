// Stand-in for the DOORS client library: a DOORS view.
package com.sodius.mdw.metamodel.doors;

import com.sodius.mdw.core.model.MDWObject;

public interface View extends MDWObject {
	String getName();
}
