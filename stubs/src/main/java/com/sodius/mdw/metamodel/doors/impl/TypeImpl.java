// Stand-in for the DOORS client library: a DOORS attribute type.
package com.sodius.mdw.metamodel.doors.impl;

import com.sodius.mdw.core.model.Model;
import com.sodius.mdw.core.model.emf.MDWEList;
import com.sodius.mdw.metamodel.doors.BaseTypeKind;
import com.sodius.mdw.metamodel.doors.DoorsPackage;
import com.sodius.mdw.metamodel.doors.EnumerationLiteral;
import com.sodius.mdw.metamodel.doors.Type;

import org.eclipse.emf.ecore.EClass;

import standin.doors.DoorsDatabase.DbType;

public class TypeImpl extends DoorsElementImpl implements Type {
	private final DbType data;
	private final MDWEList<EnumerationLiteral> literals = new MDWEList<>();

	TypeImpl(Model model, DbType data) {
		super(model);
		this.data = data;
		data.literals.forEach(literal -> literals.add(new EnumerationLiteralImpl(model, literal)));
	}

	@Override
	protected EClass eStaticClass() {
		return DoorsPackage.Literals.TYPE;
	}

	@Override
	public String getName() {
		return data.name;
	}

	@Override
	public BaseTypeKind getBaseType() {
		return BaseTypeKind.of(data.baseType);
	}

	@Override
	public String getMinValue() {
		return data.min;
	}

	@Override
	public String getMaxValue() {
		return data.max;
	}

	@Override
	public MDWEList<EnumerationLiteral> getEnumerationLiterals() {
		return literals;
	}
}
