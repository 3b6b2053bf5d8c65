// Stand-in for the DOORS client library: an object of a model.
package com.sodius.mdw.core.model;

import org.eclipse.emf.ecore.EObject;

public interface MDWObject extends EObject {
	Model eModel();
}
