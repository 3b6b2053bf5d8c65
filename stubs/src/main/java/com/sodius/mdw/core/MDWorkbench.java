// Stand-in for the DOORS client library: the workbench that gives access to the metamodels.
package com.sodius.mdw.core;

public class MDWorkbench {
	private final MetamodelManager metamodelManager = new MetamodelManager();

	MDWorkbench() {
	}

	public MetamodelManager getMetamodelManager() {
		return metamodelManager;
	}
}
