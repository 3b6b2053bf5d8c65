package com.selvovo.connector.ibm.doors.attachments;

import com.selvovo.artifacts.schema.AttachmentFields;
import com.selvovo.artifacts.schema.Field;
import com.selvovo.artifacts.schema.Volatility;
import com.selvovo.artifacts.spi.artifact.DefineArtifactAttachmentSchemaOperation;
import com.selvovo.artifacts.spi.schema.DefaultFieldBuilder;
import com.selvovo.artifacts.spi.schema.Fields;
import com.selvovo.artifacts.spi.schema.LongFieldBuilder;
import com.selvovo.artifacts.spi.schema.StringFieldBuilder;

/**
 * The DoorsAttachmentSchema declares the (de)serialization format of an attachment
 */
public class DoorsAttachmentSchema extends DefineArtifactAttachmentSchemaOperation {

	/**
	 * Path refers to the key of an attachment. It is based on information that may change between accesses of the
	 * connector.
	 */
	public static final Field<String> PATH = Fields.newStringField() //
			.mapsTo(AttachmentFields.FILENAME) //
			.label("Path") //
			.volatility(Volatility.VOLATILE) //
			.readOnly().create();

	/**
	 * Size is required, so every serialized attachment must carry one. Like every field here, it
	 * is read-only.
	 */
	public static final Field<Long> SIZE = Fields.newLongField() //
			.mapsTo(AttachmentFields.SIZE) //
			.label("Size") //
			.readOnly() //
			.required() //
			.create();

	/**
	 * MIME Type, Height and Width carry an explicit identity. Path, Size, Description and
	 * Synthetic only map to standard attachment fields.
	 */
	public static final Field<String> MIMETYPE = Fields.newStringField() //
			.identity("MIME Type") //
			.label("MIME Type") //
			.mapsTo(AttachmentFields.MEDIA_TYPE) //
			.readOnly().create();

	/**
	 * Inline images can have height
	 */
	public static final Field<Long> HEIGHT = Fields.newLongField() //
			.identity("Height") //
			.label("Height") //
			.readOnly() //
			.create();

	/**
	 * Inline images can have width
	 */
	public static final Field<Long> WIDTH = Fields.newLongField() //
			.identity("Width") //
			.label("Width") //
			.readOnly() //
			.create();

	public static final Field<String> DESCRIPTION = Fields.newStringField() //
			.mapsTo(AttachmentFields.DESCRIPTION) //
			.label("Description") //
			.readOnly().create();

	/**
	 * No label is set, so this flag only maps to the standard synthetic attachment field.
	 */
	public static final Field<Boolean> SYNTHETIC = Fields.newBooleanField() //
			.mapsTo(AttachmentFields.SYNTHETIC) //
			.readOnly().create();

}
