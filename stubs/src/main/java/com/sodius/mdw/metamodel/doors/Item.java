// Stand-in for the DOORS client library: an item of the DOORS database tree (folder, project, module).
package com.sodius.mdw.metamodel.doors;

import com.sodius.mdw.core.model.MDWObject;

public interface Item extends MDWObject {
	String getName();

	String getQualifiedName();

	String getUniqueID();
}
