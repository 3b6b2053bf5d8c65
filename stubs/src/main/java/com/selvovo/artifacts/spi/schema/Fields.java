// Stand-in for the integration host's SDK: the factory of field builders, one per field type.
package com.selvovo.artifacts.spi.schema;

import com.selvovo.artifacts.schema.ArtifactFields;
import com.selvovo.artifacts.schema.RepositoryFields;
import com.selvovo.artifacts.types.ArtifactLink;
import com.selvovo.artifacts.types.Attachment;
import com.selvovo.artifacts.types.Comment;
import com.selvovo.artifacts.types.PersonHandle;
import com.selvovo.artifacts.types.Revision;
import com.selvovo.artifacts.types.ValueWithLabel;
import com.selvovo.artifacts.types.WebLink;
import java.io.File;
import java.util.Date;
import java.util.List;

public final class Fields {
	public static StringFieldBuilder newStringField() {
		return new StringFieldBuilder();
	}

	public static RichTextFieldBuilder newRichTextField() {
		return new RichTextFieldBuilder();
	}

	public static LongFieldBuilder newLongField() {
		return new LongFieldBuilder();
	}

	public static DefaultFieldBuilder<Double> newDoubleField() {
		return new DefaultFieldBuilder<>(Double.class, null);
	}

	public static DefaultFieldBuilder<Boolean> newBooleanField() {
		return new DefaultFieldBuilder<>(Boolean.class, null);
	}

	public static DefaultFieldBuilder<Date> newDateTimeField() {
		return new DefaultFieldBuilder<>(Date.class, null);
	}

	public static DefaultFieldBuilder<File> newFileField() {
		return new DefaultFieldBuilder<>(File.class, null);
	}

	public static UriFieldBuilder newUriField() {
		return new UriFieldBuilder();
	}

	public static UriFieldBuilder newRepositoryLocationField() {
		return new UriFieldBuilder().mapsTo(RepositoryFields.LOCATION).required();
	}

	public static DefaultFieldBuilder<PersonHandle> newPersonHandleField() {
		return new DefaultFieldBuilder<>(PersonHandle.class, null);
	}

	public static ValueWithLabelFieldBuilder newValueWithLabelField() {
		return new ValueWithLabelFieldBuilder();
	}

	public static DefaultFieldBuilder<List<ValueWithLabel>> newMultiValueWithLabelField() {
		return new DefaultFieldBuilder<>(List.class, ValueWithLabel.class);
	}

	public static DefaultFieldBuilder<ArtifactLink> newArtifactLinkField() {
		return new DefaultFieldBuilder<>(ArtifactLink.class, null);
	}

	public static DefaultFieldBuilder<List<ArtifactLink>> newMultiValueArtifactLinkField() {
		return new DefaultFieldBuilder<>(List.class, ArtifactLink.class);
	}

	public static DefaultFieldBuilder<List<WebLink>> newWebLinksField() {
		return new DefaultFieldBuilder<>(List.class, WebLink.class);
	}

	public static DefaultFieldBuilder<Revision> newRevisionField() {
		return new DefaultFieldBuilder<Revision>(Revision.class, null).mapsTo(ArtifactFields.REVISION);
	}

	public static DefaultFieldBuilder<List<Attachment>> newAttachmentsField() {
		return new DefaultFieldBuilder<List<Attachment>>(List.class, Attachment.class).mapsTo(ArtifactFields.ATTACHMENTS);
	}

	public static DefaultFieldBuilder<List<Comment>> newCommentsField() {
		return new DefaultFieldBuilder<List<Comment>>(List.class, Comment.class).mapsTo(ArtifactFields.COMMENTS);
	}

	private Fields() {
	}
}
