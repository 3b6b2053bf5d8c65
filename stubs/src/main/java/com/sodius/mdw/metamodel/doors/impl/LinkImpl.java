// Stand-in for the DOORS client library: a DOORS link from a source object to a target object.
package com.sodius.mdw.metamodel.doors.impl;

import com.sodius.mdw.core.model.Model;
import com.sodius.mdw.metamodel.doors.DoorsPackage;
import com.sodius.mdw.metamodel.doors.Link;

import org.eclipse.emf.ecore.EClass;

public class LinkImpl extends DoorsElementImpl implements Link {
	private final ObjectImpl source;
	private final ObjectImpl target;

	LinkImpl(Model model, ObjectImpl source, ObjectImpl target) {
		super(model);
		this.source = source;
		this.target = target;
	}

	@Override
	protected EClass eStaticClass() {
		return DoorsPackage.Literals.LINK;
	}

	@Override
	public ObjectImpl getSource() {
		return source;
	}

	@Override
	public ObjectImpl getTarget() {
		return target;
	}
}
