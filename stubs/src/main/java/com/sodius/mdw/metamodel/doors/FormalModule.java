// Stand-in for the DOORS client library: a DOORS formal module.
package com.sodius.mdw.metamodel.doors;

import com.sodius.mdw.core.model.emf.MDWEList;

public interface FormalModule extends Module {
	String getPrefix();

	MDWEList<Attribute> getAttributes();

	MDWEList<View> getViews();

	/** The top-level objects, deleted ones left out. */
	MDWEList<Object> getObjects();

	/** Every object in document order, deleted ones left out. */
	MDWEList<Object> getAllObjects();

	/** The objects that the reader scope (a view or a filter) selects, else every object. */
	MDWEList<Object> getViewObjects();
}
