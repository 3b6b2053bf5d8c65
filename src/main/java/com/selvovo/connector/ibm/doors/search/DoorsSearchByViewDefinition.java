/*
 * Declares the two search fields that a search-by-view definition carries: a formal module, and a
 * view that belongs to that module.
 */
package com.selvovo.connector.ibm.doors.search;

import com.selvovo.artifacts.schema.Field;
import com.selvovo.artifacts.spi.artifact.DefineSearchDefinitionOperation;
import com.selvovo.artifacts.types.ValueWithLabel;
import com.selvovo.connector.ibm.doors.DoorsFieldBuilders;

public class DoorsSearchByViewDefinition extends DefineSearchDefinitionOperation {

	public static final Field<ValueWithLabel> FORMAL_MODULE = DoorsFieldBuilders.createFormalModule().create();

	/**
	 * VIEW is built from FORMAL_MODULE, so it must stay below it, because static fields initialize
	 * in textual order.
	 */
	public static final Field<ValueWithLabel> VIEW = DoorsFieldBuilders.createView(FORMAL_MODULE).create();

}
