// Stand-in for the DOORS client library: a DOORS attribute definition.
package com.sodius.mdw.metamodel.doors;

import com.sodius.mdw.core.model.MDWObject;

public interface Attribute extends MDWObject {
	String getName();

	Type getType();

	boolean isMultiValued();

	boolean isReadOnly();

	String getDxl();

	boolean isExistsForObjects();
}
