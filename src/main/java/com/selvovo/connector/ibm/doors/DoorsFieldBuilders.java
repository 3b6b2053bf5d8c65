/*
 * Static factories for DOORS field builders: a required formal module selector mapped to
 * FORMAL_MODULE, a required view selector that depends on a given formal module field, and a
 * required plain-text comment body mapped to the standard comment content.
 */
package com.selvovo.connector.ibm.doors;

import com.selvovo.artifacts.schema.CommentFields;
import com.selvovo.artifacts.schema.Field;
import com.selvovo.artifacts.spi.schema.Fields;
import com.selvovo.artifacts.spi.schema.RichTextFieldBuilder;
import com.selvovo.artifacts.spi.schema.ValueWithLabelFieldBuilder;
import com.selvovo.artifacts.types.MediaType;
import com.selvovo.artifacts.types.ValueWithLabel;

public class DoorsFieldBuilders {

	public static ValueWithLabelFieldBuilder createFormalModule() {
		return Fields.newValueWithLabelField().mapsTo(DoorsFieldTemplates.FORMAL_MODULE).required();
	}

	public static ValueWithLabelFieldBuilder createView(Field<ValueWithLabel> formalModule) {
		return createView().dependsOn(formalModule);
	}

	private static ValueWithLabelFieldBuilder createView() {
		return Fields.newValueWithLabelField().identity("View").label("View").required();
	}

	public static RichTextFieldBuilder newCommentText() {
		return Fields.newRichTextField().mapsTo(CommentFields.CONTENT).mediaType(MediaType.TEXT_PLAIN).identity("Comment Text").required();
	}

	/**
	 * The private constructor stops instantiation, since the class only holds static factories.
	 */
	private DoorsFieldBuilders() {
	}
}
