// Stand-in for the DOORS client library: the base of the DOORS model objects (EMF objects of the run-time DoorsPackage).
package com.sodius.mdw.metamodel.doors.impl;

import com.sodius.mdw.core.model.MDWObject;
import com.sodius.mdw.core.model.Model;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;
import org.eclipse.emf.ecore.resource.Resource;

public abstract class DoorsElementImpl extends MinimalEObjectImpl.Container implements MDWObject {
	private final Model model;

	DoorsElementImpl(Model model) {
		this.model = model;
	}

	@Override
	public Model eModel() {
		return model;
	}

	@Override
	public Resource eResource() {
		return model.getResource();
	}

	/** Answers a feature through its getter, e.g. "objectNumber" through getObjectNumber(). */
	@Override
	public java.lang.Object eGet(EStructuralFeature feature, boolean resolve) {
		String name = feature.getName();
		try {
			return getClass().getMethod("get" + Character.toUpperCase(name.charAt(0)) + name.substring(1)).invoke(this);
		} catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
			throw new IllegalArgumentException("Feature not answered: " + name, e);
		}
	}

	@Override
	public java.lang.Object eGet(EStructuralFeature feature) {
		return eGet(feature, true);
	}
}
