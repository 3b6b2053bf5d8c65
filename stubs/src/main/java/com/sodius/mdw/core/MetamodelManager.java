// Stand-in for the DOORS client library: gives the metamodel of a package.
package com.sodius.mdw.core;

import com.sodius.mdw.core.model.Metamodel;

import org.eclipse.emf.ecore.EPackage;

public class MetamodelManager {
	public Metamodel getMetamodel(EPackage ePackage) {
		return new Metamodel();
	}
}
