// Stand-in for the DOORS client library: a literal of a DOORS enumeration type.
package com.sodius.mdw.metamodel.doors.impl;

import com.sodius.mdw.core.model.Model;
import com.sodius.mdw.metamodel.doors.DoorsPackage;
import com.sodius.mdw.metamodel.doors.EnumerationLiteral;

import org.eclipse.emf.ecore.EClass;

public class EnumerationLiteralImpl extends DoorsElementImpl implements EnumerationLiteral {
	private final String name;

	EnumerationLiteralImpl(Model model, String name) {
		super(model);
		this.name = name;
	}

	@Override
	protected EClass eStaticClass() {
		return DoorsPackage.Literals.ENUMERATION_LITERAL;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}
}
