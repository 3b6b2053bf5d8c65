// Stand-in for the DOORS client library: a DOORS project, a folder at the top of the database.
package com.sodius.mdw.metamodel.doors.impl;

import com.sodius.mdw.core.model.Model;
import com.sodius.mdw.metamodel.doors.DoorsPackage;

import org.eclipse.emf.ecore.EClass;

public class ProjectImpl extends FolderImpl {
	ProjectImpl(Model model, String name, String qualifiedName, String uniqueID) {
		super(model, name, qualifiedName, uniqueID);
	}

	@Override
	protected EClass eStaticClass() {
		return DoorsPackage.Literals.PROJECT;
	}
}
