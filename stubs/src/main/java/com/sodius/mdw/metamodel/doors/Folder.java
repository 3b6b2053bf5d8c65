// Stand-in for the DOORS client library: a DOORS folder (projects are folders too).
package com.sodius.mdw.metamodel.doors;

import com.sodius.mdw.core.model.emf.MDWEList;

public interface Folder extends Item {
	MDWEList<Item> getOwnedItems();
}
