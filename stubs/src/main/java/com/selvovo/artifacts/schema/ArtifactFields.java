// Stand-in for the integration host's SDK: the standard templates of an artifact's fields.
package com.selvovo.artifacts.schema;

import com.selvovo.artifacts.types.ArtifactLink;
import com.selvovo.artifacts.types.Attachment;
import com.selvovo.artifacts.types.Comment;
import com.selvovo.artifacts.types.PersonHandle;
import com.selvovo.artifacts.types.Revision;
import com.selvovo.artifacts.types.RichText;
import java.net.URI;
import java.util.Date;
import java.util.List;

public final class ArtifactFields {
	public static final FieldTemplate<PersonHandle> CREATOR = FieldTemplate.newFieldTemplate("creator", "Creator");
	public static final FieldTemplate<Date> CREATED = FieldTemplate.newFieldTemplate("created", "Created");
	public static final FieldTemplate<PersonHandle> MODIFIED_BY = FieldTemplate.newFieldTemplate("modifiedBy", "Modified By");
	public static final FieldTemplate<Date> MODIFIED = FieldTemplate.newFieldTemplate("modified", "Modified");
	public static final FieldTemplate<String> SUMMARY = FieldTemplate.newFieldTemplate("summary", "Summary");
	public static final FieldTemplate<RichText> RICH_TEXT_DESCRIPTION = FieldTemplate.newFieldTemplate("richTextDescription", "Description");
	public static final FieldTemplate<String> FORMATTED_ID = FieldTemplate.newFieldTemplate("formattedId", "Formatted ID");
	public static final FieldTemplate<URI> LOCATION = FieldTemplate.newFieldTemplate("location", "Location");
	public static final FieldTemplate<Revision> REVISION = FieldTemplate.newFieldTemplate("revision", "Revision");
	public static final FieldTemplate<ArtifactLink> PARENT_ARTIFACT = FieldTemplate.newFieldTemplate("parentArtifact", "Parent");
	public static final FieldTemplate<List<Attachment>> ATTACHMENTS = FieldTemplate.newFieldTemplate("attachments", "Attachments");
	public static final FieldTemplate<List<Comment>> COMMENTS = FieldTemplate.newFieldTemplate("comments", "Comments");

	private ArtifactFields() {
	}
}
