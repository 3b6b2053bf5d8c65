/*
 * Declares the inputs of a formatted-ID search: a formal module and a required string.
 */
package com.selvovo.connector.ibm.doors.search;

import com.selvovo.artifacts.schema.ArtifactFields;
import com.selvovo.artifacts.schema.Field;
import com.selvovo.artifacts.spi.artifact.DefineSearchDefinitionOperation;
import com.selvovo.artifacts.spi.schema.Fields;
import com.selvovo.artifacts.types.ValueWithLabel;
import com.selvovo.connector.ibm.doors.DoorsFieldBuilders;

public class DoorsSearchByFormattedIdDefinition extends DefineSearchDefinitionOperation {
    public static final Field<ValueWithLabel> FORMAL_MODULE = DoorsFieldBuilders.createFormalModule().create();

    /**
     * Mapped to the standard formatted ID field; the search compares it with each object's number
     * in the module.
     */
    public static final Field<String> FORMATTED_ID = Fields.newStringField().mapsTo(ArtifactFields.FORMATTED_ID)
            .required()
            .create();
}
