// Stand-in for the DOORS client library: a literal of a DOORS enumeration type; toString gives its name.
package com.sodius.mdw.metamodel.doors;

import com.sodius.mdw.core.model.MDWObject;

public interface EnumerationLiteral extends MDWObject {
	String getName();
}
