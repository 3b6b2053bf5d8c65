/*
 * Defines the DOORS artifact schema as static, immutable Field constants. Each is built with a
 * fluent builder and closed with create(). Most start from Fields; FORMAL_MODULE starts from
 * DoorsFieldBuilders. A builder sets the value type, and may set an identity and label and a
 * mapping to an ArtifactFields, CommentFields or DoorsFieldTemplates entry. Flags such as
 * required, readOnly, volatility, precision and UTF-8 byte limits constrain the values a field
 * holds. The class has only static state and cannot be instantiated.
 */
package com.selvovo.connector.ibm.doors;

import com.google.common.base.Charsets;
import com.selvovo.artifacts.schema.ArtifactFields;
import com.selvovo.artifacts.schema.CommentFields;
import com.selvovo.artifacts.schema.Field;
import com.selvovo.artifacts.schema.StandardFieldSemantics;
import com.selvovo.artifacts.schema.Volatility;
import com.selvovo.artifacts.spi.schema.Fields;
import com.selvovo.artifacts.types.ArtifactLink;
import com.selvovo.artifacts.types.Attachment;
import com.selvovo.artifacts.types.Comment;
import com.selvovo.artifacts.types.PersonHandle;
import com.selvovo.artifacts.types.Revision;
import com.selvovo.artifacts.types.RichText;
import com.selvovo.artifacts.types.ValueWithLabel;
import com.selvovo.artifacts.types.WebLink;
import com.selvovo.connector.ibm.doors.converters.DoorsHtmlMarkupLanguageProvider;

import java.net.URI;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DoorsFields {

	/**
	 * Stores either a folder or project id.
	 */
	public static final Field<ValueWithLabel> FOLDER_OR_PROJECT = Fields.newValueWithLabelField()
			.mapsTo(DoorsFieldTemplates.FOLDER_OR_PROJECT)
			.acceptsNewValues()
			.readOnly()
			.create();
	
	/**
	 * Mapping, identity and label come from DoorsFieldBuilders.createFormalModule(); this line
	 * only adds acceptsNewValues and readOnly.
	 */
	public static final Field<ValueWithLabel> FORMAL_MODULE = DoorsFieldBuilders.createFormalModule()
			.acceptsNewValues()
			.readOnly()
			.create();
	
	/**
     * The absolute number of the object.
     * Read-only.
     *
     */
	public static final Field<Long> ABSOLUTE_NUMBER = Fields.newLongField()
			.identity("Absolute Number")
			.label("Absolute Number")
            .required()
            .readOnly()
            .create();
	
	/**
     * An identifer of the Person that originally created the artifact.  Valid
     * identifiers are the application-defined unique account id or user name
     * of the person.
     * Read-only, when artifact created.
     *
     */
    public static final Field<PersonHandle> CREATED_BY = Fields.newPersonHandleField()
            .mapsTo(ArtifactFields.CREATOR)
            .identity("Created By")
            .label("Created By")
            .required()
            .readOnly()
            .create();
    
    /**
     * Indicates the Datetime that the artifact originally created.
     * Read-only, when artifact created.
     *
     */
    public static final Field<Date> CREATED_ON = Fields.newDateTimeField()
            .mapsTo(ArtifactFields.CREATED)
            .identity("Created On")
            .label("Created On")
            .constrainPrecision(TimeUnit.SECONDS)
            .required()
            .readOnly()
            .create();
    
	/**
	 * Required and read-only like the other creation fields, but it maps to no standard artifact
	 * field.
	 */
	public static final Field<ValueWithLabel> CREATED_THRU = Fields.newValueWithLabelField()
			.identity("Created Thru")
			.label("Created Thru")
			.required()
			.readOnly()
			.create();
	
	/**
     * Identifies the Person that last modified the artifact; valid identifiers are
     * the application-defined unique account id or user name of person.
     * Read-only, set by server side modified.
     *
     */
    public static final Field<PersonHandle> LAST_MODIFIED_BY = Fields.newPersonHandleField()
            .mapsTo(ArtifactFields.MODIFIED_BY)
            .identity("Last Modified By")
            .label("Last Modified By")
            .required()
            .readOnly()
            .create();

    /**
     * Indicates the Datetime that the artifact was last modified.
     * Read-only, set by server side modified.
     *
     */
    public static final Field<Date> LAST_MODIFIED_ON = Fields.newDateTimeField()
            .mapsTo(ArtifactFields.MODIFIED)
            .identity("Last Modified On")
            .label("Last Modified On")
            .constrainPrecision(TimeUnit.SECONDS)
            .required()
            .readOnly()
            .create();
    
    /**
     * The byte limit counts UTF-8 bytes, not characters. A summary made only of 'é' (2 bytes each)
     * therefore reaches the limit at half as many characters as ASCII text.
     */
    public static final Field<String> SUMMARY = Fields.newStringField()
			.mapsTo(ArtifactFields.SUMMARY)
			.identity("$Summary")
			.label("Summary")
			.maxLengthInBytes(DoorsConstants.STRING_MAX_LENGTH, Charsets.UTF_8)
			.readOnly()
			.create();
    
    /**
     * Rich text in the DOORS HTML media type with the same UTF-8 byte limit as SUMMARY. It is not
     * read-only.
     */
    public static final Field<RichText> OBJECT_HEADING = Fields.newRichTextField()
			.identity("Object Heading")
			.label("Object Heading")
			.maxLengthInBytes(DoorsConstants.STRING_MAX_LENGTH, Charsets.UTF_8)
			.mediaType(DoorsHtmlMarkupLanguageProvider.MEDIA_TYPE_DOORS_HTML)
			.create();
    
    /**
     * Same type, media type and byte limit as OBJECT_HEADING, and not mapped to a standard field.
     */
    public static final Field<RichText> OBJECT_SHORT_TEXT = Fields.newRichTextField()
			.identity("Object Short Text")
			.label("Object Short Text")
			.maxLengthInBytes(DoorsConstants.STRING_MAX_LENGTH, Charsets.UTF_8)
			.mediaType(DoorsHtmlMarkupLanguageProvider.MEDIA_TYPE_DOORS_HTML)
			.create();
    
    /**
     * Maps to the standard rich-text description and, unlike heading and short text, sets no byte
     * limit.
     */
    public static final Field<RichText> OBJECT_TEXT = Fields.newRichTextField()
    		.mapsTo(ArtifactFields.RICH_TEXT_DESCRIPTION)
			.identity("Object Text")
			.label("Object Text")
			.mediaType(DoorsHtmlMarkupLanguageProvider.MEDIA_TYPE_DOORS_HTML)
			.create();
    
    /**
     * Maps to the formatted id; sets no label.
     */
    public static final Field<String> OBJECT_NUMBER = Fields.newStringField()
    		.mapsTo(ArtifactFields.FORMATTED_ID)
			.identity("Object Number")
			.required()
			.readOnly()
			.create();
	
    /**
     * Volatile, and neither required nor read-only.
     */
    public static final Field<String> ABSOLUTE_POSITION = Fields.newStringField()
			.mapsTo(DoorsFieldTemplates.ABSOLUTE_POSITION)
			.volatility(Volatility.VOLATILE)
			.create();
    
    /**
     * The URL that uniquely identifies the artifact.
     * Though the URL of an artifact may not be absolute it should still be unique to 
     * this artifact.
     * Read-only.
     *
     */
    public static final Field<URI> URL = Fields.newUriField()
            .mapsTo(ArtifactFields.LOCATION)
            .required()
            .readOnly()
            .create();
    
    /**
     * Holds the URN in a DoorsFieldTemplates entry next to URL; both are required and read-only.
     */
    public static final Field<String> URN = Fields.newStringField()
            .mapsTo(DoorsFieldTemplates.URN)
            .required()
            .readOnly()
            .create();
    
    /**
     * Built with builder defaults only: no identity, label, mapping or flags are set.
     */
    public static final Field<Revision> REVISION = Fields.newRevisionField()
    		.create();
    
    /**
     * Volatile and not read-only, whereas CHILDREN_LINKS is read-only.
     */
    public static final Field<ArtifactLink> PARENT_LINK = Fields.newArtifactLinkField()
			.identity("Parent Link")
			.label("Parent Link")
			.mapsTo(ArtifactFields.PARENT_ARTIFACT)
			.volatility(Volatility.VOLATILE)
			.create();
    
    /**
     * Tagged through semantics(CHILD_ARTIFACTS) instead of a mapsTo target.
     */
    public static final Field<List<ArtifactLink>> CHILDREN_LINKS = Fields.newMultiValueArtifactLinkField()
			.identity("Children Links")
			.label("Children Links")
			.semantics(StandardFieldSemantics.CHILD_ARTIFACTS)
			.readOnly()
			.create();
    
    /** LINKS **/
    
    public static final Field<ArtifactLink> PREVIOUS_SIBLING_LINK = Fields.newArtifactLinkField()
    		.mapsTo(DoorsFieldTemplates.PREVIOUS_SIBLING)
			.volatility(Volatility.VOLATILE)
    		.create();
  
    /**
     * Like PREVIOUS_SIBLING_LINK, this is volatile, maps to a DoorsFieldTemplates entry and sets
     * no identity or label.
     */
    public static final Field<ArtifactLink> NEXT_SIBLING_LINK = Fields.newArtifactLinkField()
    		.mapsTo(DoorsFieldTemplates.NEXT_SIBLING)
			.volatility(Volatility.VOLATILE)
    		.create();
    
    /**
     * Multi-valued and writable; OUT_LINKS is built the same way.
     */
    public static final Field<List<ArtifactLink>> IN_LINKS = Fields.newMultiValueArtifactLinkField()
			.identity("In Links")
			.label("In Links")
			.create();
    
    public static final Field<List<ArtifactLink>> OUT_LINKS = Fields.newMultiValueArtifactLinkField()
			.identity("Out Links")
			.label("Out Links")
			.create();
    
    /**
     * A list of web links; not read-only.
     */
    public static final Field<List<WebLink>> EXTERNAL_LINKS = Fields.newWebLinksField()
			.identity("External Links")
			.label("External Links")
			.create();
	
    /**
     * A read-only list of attachments.
     */
    public static final Field<List<Attachment>> OLE_OBJECTS_AND_IMAGE = Fields.newAttachmentsField()
			.identity("OLE Objects And Image")
			.label("OLE Objects And Image")
			.readOnly()
			.create();
	
	/**
	 * The identity uses the '$' prefix seen on SUMMARY and COMMENTS; there is no mapping, and the
	 * field is read-only.
	 */
	public static final Field<String> MODULE_PREFIX = Fields.newStringField()
			.identity("$ModulePrefix")
			.label("Module Prefix")
			.readOnly()
			.create();
	
	public static final Field<String> MODULE_DESCRIPTION = Fields.newStringField()
			.identity("$ModuleDescription")
			.label("Module Description")
			.readOnly()
			.create();
    
    /**
     * Maps to the standard comments field and is writable.
     */
    public static final Field<List<Comment>> COMMENTS = Fields.newCommentsField()
			.mapsTo(ArtifactFields.COMMENTS)
			.identity("$Comments")
			.label("Comments")
			.create();
    
    /**
     * Maps into CommentFields rather than ArtifactFields, so it targets a comment's creator; sets
     * no label.
     */
    public static final Field<PersonHandle> COMMENT_CREATED_BY = Fields.newPersonHandleField()
    		.mapsTo(CommentFields.CREATOR)
    		.required()
            .identity("Comment Created By")
            .readOnly()
            .create();
    
    /**
     * Comment creation time, truncated to seconds like the artifact dates.
     */
    public static final Field<Date> COMMENT_CREATED_ON = Fields.newDateTimeField()
    		.mapsTo(CommentFields.CREATED)
            .identity("Comment Created On")
            .constrainPrecision(TimeUnit.SECONDS)
            .required()
            .readOnly()
            .create();
    
    /**
     * Read-only, with no mapping.
     */
    public static final Field<String> COMMENT_SUMMARY = Fields.newStringField()
			.identity("Comment Discussion Summary")
			.label("Discussion Summary")
			.readOnly()
			.create();

    /**
     * Private so the class cannot be instantiated.
     */
    private DoorsFields() {
    }
}
