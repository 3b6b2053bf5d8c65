/*
 * Fetches the attribute list of one DOORS module as a model-based operation. The module is
 * identified by a qualified name, which is given directly or derived from a schema scope through
 * the inherited getModuleQualifiedName. doCall resolves that module in the model and returns its
 * attributes.
 */
package com.selvovo.connector.ibm.doors.schema;

import com.sodius.mdw.core.MDWorkbench;
import com.sodius.mdw.core.model.Model;
import com.sodius.mdw.metamodel.doors.Attribute;
import com.sodius.mdw.platform.doors.DoorsApplication;
import com.selvovo.artifacts.ArtifactSchemaScope;
import com.selvovo.connector.ibm.doors.DoorsModelBasedOperation;

import java.util.List;

class DoorsGetModuleAttributesOperation extends DoorsModelBasedOperation<List<Attribute>> {

	private final String moduleQualifiedName;

	DoorsGetModuleAttributesOperation(ArtifactSchemaScope scope) {
		this(getModuleQualifiedName(scope));
	}

	DoorsGetModuleAttributesOperation(String moduleQualifiedName) {
		this.moduleQualifiedName = moduleQualifiedName;
	}

	@Override
	public List<Attribute> doCall(MDWorkbench mdWorkbench, DoorsApplication app, Model model) {
		return resolveModule(model, moduleQualifiedName).getAttributes();
	}
}
