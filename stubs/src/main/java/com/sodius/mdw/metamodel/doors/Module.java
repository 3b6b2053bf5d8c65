// Stand-in for the DOORS client library: a DOORS module.
package com.sodius.mdw.metamodel.doors;

public interface Module extends Item {
	String getURL();

	String getDescription();

	Folder getOwner();
}
