// Stand-in for the DOORS client library: a DOORS link between two objects.
package com.sodius.mdw.metamodel.doors;

import com.sodius.mdw.core.model.MDWObject;

public interface Link extends MDWObject {
	Object getSource();

	Object getTarget();
}
