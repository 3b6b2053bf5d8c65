// Stand-in for the DOORS client library: a DOORS view.
package com.sodius.mdw.metamodel.doors.impl;

import com.sodius.mdw.core.model.Model;
import com.sodius.mdw.metamodel.doors.DoorsPackage;
import com.sodius.mdw.metamodel.doors.View;

import org.eclipse.emf.ecore.EClass;

public class ViewImpl extends DoorsElementImpl implements View {
	private final String name;

	ViewImpl(Model model, String name) {
		super(model);
		this.name = name;
	}

	@Override
	protected EClass eStaticClass() {
		return DoorsPackage.Literals.VIEW;
	}

	@Override
	public String getName() {
		return name;
	}
}
