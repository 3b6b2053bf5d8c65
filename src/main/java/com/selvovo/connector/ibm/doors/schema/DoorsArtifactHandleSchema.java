/*
 * Declares the handle schema for DOORS artifacts as one required, read-only string field mapped to
 * the URN template and exposed as a constant.
 */
package com.selvovo.connector.ibm.doors.schema;

import com.selvovo.artifacts.schema.Field;
import com.selvovo.artifacts.spi.DefineArtifactHandleSchemaOperation;
import com.selvovo.artifacts.spi.schema.Fields;
import com.selvovo.connector.ibm.doors.DoorsFieldTemplates;

public class DoorsArtifactHandleSchema extends DefineArtifactHandleSchemaOperation {

	public static final Field<String> URN = Fields.newStringField() //
			.mapsTo(DoorsFieldTemplates.URN).required().readOnly().create();

}
