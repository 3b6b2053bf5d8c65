// Stand-in for the DOORS client library: a DOORS attribute definition.
package com.sodius.mdw.metamodel.doors.impl;

import com.sodius.mdw.core.model.Model;
import com.sodius.mdw.metamodel.doors.Attribute;
import com.sodius.mdw.metamodel.doors.DoorsPackage;
import com.sodius.mdw.metamodel.doors.Type;

import org.eclipse.emf.ecore.EClass;

import standin.doors.DoorsDatabase.DbAttribute;

public class AttributeImpl extends DoorsElementImpl implements Attribute {
	private final DbAttribute data;
	private final Type type;

	AttributeImpl(Model model, DbAttribute data, Type type) {
		super(model);
		this.data = data;
		this.type = type;
	}

	@Override
	protected EClass eStaticClass() {
		return DoorsPackage.Literals.ATTRIBUTE;
	}

	@Override
	public String getName() {
		return data.name;
	}

	@Override
	public Type getType() {
		return type;
	}

	@Override
	public boolean isMultiValued() {
		return data.multiValued;
	}

	@Override
	public boolean isReadOnly() {
		return data.readOnly;
	}

	@Override
	public String getDxl() {
		return data.dxl == null ? "" : data.dxl;
	}

	@Override
	public boolean isExistsForObjects() {
		return data.forObjects == null || data.forObjects;
	}

	@Override
	public String toString() {
		return data.name;
	}
}
