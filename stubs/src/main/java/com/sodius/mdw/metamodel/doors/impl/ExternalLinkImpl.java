// Stand-in for the DOORS client library: a DOORS external link.
package com.sodius.mdw.metamodel.doors.impl;

import com.sodius.mdw.core.model.Model;
import com.sodius.mdw.metamodel.doors.DoorsPackage;
import com.sodius.mdw.metamodel.doors.ExternalLink;
import com.sodius.mdw.metamodel.doors.ExternalLinkDirectionKind;

import org.eclipse.emf.ecore.EClass;

import standin.doors.DoorsDatabase.DbExternalLink;

public class ExternalLinkImpl extends DoorsElementImpl implements ExternalLink {
	private final DbExternalLink data;

	ExternalLinkImpl(Model model, DbExternalLink data) {
		super(model);
		this.data = data;
	}

	@Override
	protected EClass eStaticClass() {
		return DoorsPackage.Literals.EXTERNAL_LINK;
	}

	@Override
	public String getName() {
		return data.name;
	}

	@Override
	public String getDescription() {
		return data.description;
	}

	@Override
	public String getLinkPath() {
		return data.path;
	}

	@Override
	public ExternalLinkDirectionKind getDirection() {
		return ExternalLinkDirectionKind.of(data.direction);
	}
}
