// Stand-in for the DOORS client library: a DOORS attribute type.
package com.sodius.mdw.metamodel.doors;

import com.sodius.mdw.core.model.MDWObject;
import com.sodius.mdw.core.model.emf.MDWEList;

public interface Type extends MDWObject {
	String getName();

	BaseTypeKind getBaseType();

	String getMinValue();

	String getMaxValue();

	MDWEList<EnumerationLiteral> getEnumerationLiterals();
}
