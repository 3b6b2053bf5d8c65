/*
 * Declares the inputs of a by-time search: the formal module and a required ModifiedSince choice.
 */
package com.selvovo.connector.ibm.doors.search;

import com.selvovo.artifacts.schema.Field;
import com.selvovo.artifacts.spi.artifact.DefineSearchDefinitionOperation;
import com.selvovo.artifacts.spi.schema.Fields;
import com.selvovo.artifacts.types.ValueWithLabel;
import com.selvovo.connector.ibm.doors.DoorsFieldBuilders;

public class DoorsSearchByTimeDefinition extends DefineSearchDefinitionOperation {
    public static final Field<ValueWithLabel> FORMAL_MODULE = DoorsFieldBuilders.createFormalModule().create();
    /**
     * A value with a label rather than a date; the by-time search converts it into a cutoff date
     * through the time options operation.
     */
    public static final Field<ValueWithLabel> MODIFIED_SINCE = Fields.newValueWithLabelField()
            .identity("ModifiedSince")
            .label("Modified Since")
            .required()
            .description("Only include artifacts modified in the specified time period.")
            .create();
}
