/*
 * Declares the single input of a by-module search: the formal module whose objects are listed.
 */
package com.selvovo.connector.ibm.doors.search;

import com.selvovo.artifacts.schema.Field;
import com.selvovo.artifacts.spi.artifact.DefineSearchDefinitionOperation;
import com.selvovo.artifacts.types.ValueWithLabel;
import com.selvovo.connector.ibm.doors.DoorsFieldBuilders;

public class DoorsSearchByModuleDefinition extends DefineSearchDefinitionOperation {
    public static final Field<ValueWithLabel> FORMAL_MODULE = DoorsFieldBuilders.createFormalModule().create();
}
