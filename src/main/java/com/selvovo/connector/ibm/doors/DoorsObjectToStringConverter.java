/*
 * Converts one DOORS object into a pretty-printed JSON string. doorsObjectToString fills a flat
 * HashMap with the object's module details, texts, URL, numbers, audit fields, comments and links,
 * then passes that map to a Gson instance built for the call. Most nested collections are first
 * reduced to lists and maps of URLs and strings, so the JSON holds those values rather than the
 * model objects. Null values are kept as JSON nulls, and keys come out in HashMap order.
 */
package com.selvovo.connector.ibm.doors;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sodius.mdw.core.model.RichText;
import com.sodius.mdw.core.model.emf.MDWEList;
import com.sodius.mdw.metamodel.doors.Attribute;
import com.sodius.mdw.metamodel.doors.Comment;
import com.sodius.mdw.metamodel.doors.Discussion;
import com.sodius.mdw.metamodel.doors.ExternalLink;
import com.sodius.mdw.metamodel.doors.FormalModule;
import com.sodius.mdw.metamodel.doors.Link;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jdt.annotation.Nullable;

/**
 * Class to transform a single Doors {@link com.sodius.mdw.metamodel.doors.Object} to a JSON String.
 */
public class DoorsObjectToStringConverter {

	/**
	 * This object is read again on every conversion, and each call builds a fresh map, so repeated
	 * calls reflect the object's current state.
	 */
	private final com.sodius.mdw.metamodel.doors.Object doorsObject;
	
	public DoorsObjectToStringConverter(com.sodius.mdw.metamodel.doors.Object doorsObject){
		this.doorsObject = doorsObject;
	}
	
	public String doorsObjectToString(){
		Map<String, Object> gsonModel = new HashMap<String, Object>();
		addFieldsAndValues(gsonModel);
		// A new Gson is built for each conversion from the settings below.
		Gson gson = configureGsonBuilder().create();
		return gson.toJson(gsonModel);
	}
	
	private GsonBuilder configureGsonBuilder() {
		GsonBuilder gsonBuilder = new GsonBuilder();
		// serializeNulls keeps keys whose value is null, e.g. "Object Heading": null when the
		// object has no heading, instead of dropping them.
		gsonBuilder.serializeNulls();
		gsonBuilder.serializeSpecialFloatingPointValues();
		gsonBuilder.setPrettyPrinting();
		gsonBuilder.disableHtmlEscaping();
		gsonBuilder.disableInnerClassSerialization();
		return gsonBuilder;
	}

	private void addFieldsAndValues(Map<String, Object> gsonModel) {
		FormalModule module = doorsObject.getModule();
		// Module fields and attribute values are written only when the object has a module.
		// Otherwise those keys are absent from the JSON, not null.
		if(module!=null) {
			gsonModel.put("Module ID", module.getUniqueID());
			gsonModel.put("Module Name", module.getName());
			gsonModel.put("Module Path", module.getQualifiedName());
			gsonModel.put("$ModulePrefix", module.getPrefix());
			gsonModel.put("$ModuleDescription", module.getDescription());
			gsonModel.put("Attributes", attributesToString(module.getAttributes()));
		}

		gsonModel.put("Absolute Number", doorsObject.getAbsoluteNumber());
		gsonModel.put("$Summary", DoorsUtils.getSummary(doorsObject));
		gsonModel.put("Object Heading", getRichTextValue(doorsObject.getObjectHeading()));
		gsonModel.put("Object Short Text", getRichTextValue(doorsObject.getObjectShortText()));
		gsonModel.put("Object Text", getRichTextValue(doorsObject.getObjectText()));
		gsonModel.put("location", doorsObject.getURL());
		gsonModel.put("Urn", DoorsUtils.getUrn(doorsObject.getURL()));
		gsonModel.put("Object Number", doorsObject.getObjectNumber());
		gsonModel.put("Created By", doorsObject.getCreatedBy());
		gsonModel.put("Created On", doorsObject.getCreatedOn());
		gsonModel.put("Created Thru", doorsObject.getCreatedThru());
		gsonModel.put("Last Modified By", doorsObject.getLastModifiedBy());
		gsonModel.put("Last Modified On", doorsObject.getLastModifiedOn());
		gsonModel.put("$Comments", commentsToString(doorsObject.getDiscussions()));
		gsonModel.put("Children Links", childLinksToString(doorsObject.getNestedObjects()));
		gsonModel.put("In Links", linksToString(doorsObject.getInLinks()));
		gsonModel.put("Out Links", linksToString(doorsObject.getOutLinks()));
		gsonModel.put("External Links", externalLinksToString(doorsObject.getExternalLinks()));
		// Parent Link is present only for nested objects. Top-level objects have no such key.
		if (doorsObject.getNestingObject() != null) {
			gsonModel.put("Parent Link", doorsObject.getNestingObject().getURL());
		}
	
	}

	@Nullable
	private String getRichTextValue(@Nullable RichText richText) {
		// A missing rich text yields null, so the value becomes a JSON null.
		return richText != null ? richText.getValue() : null;
	}

	/**
	 * Attribute names come from the module's definitions, but the values are read from this object
	 * by name. A duplicate name keeps the last value.
	 */
	private Map<?, ?> attributesToString(MDWEList<Attribute> attributes) {
		Map<String,String> attributeMap = new HashMap<String, String>();
		for(Attribute attribute : attributes){
			RichText text = doorsObject.getAttributeValue(attribute.getName());
			attributeMap.put(attribute.getName(), getRichTextValue(text));
		}
		return attributeMap;
	}

	private List<?> childLinksToString(MDWEList<com.sodius.mdw.metamodel.doors.Object> childLinks) { 
		List<String> gsonChildLinks = new ArrayList<String>();
		for(com.sodius.mdw.metamodel.doors.Object childLink : childLinks){
			gsonChildLinks.add(childLink.getURL());
		}
		return gsonChildLinks;
	}
	
	/**
	 * Each link becomes a map holding its Target and Source URLs. An end that is null is written
	 * as null instead of failing.
	 */
	private List<Map<?,?>> linksToString(MDWEList<Link> links) {
		List<Map<?,?>> gsonLinks = new ArrayList<Map<?,?>>();
		for(Link link : links) {
			Map<String,Object> gsonLink = new HashMap<String, Object>();
			String targetUrl = link.getTarget() != null ? link.getTarget().getURL() : null;
			String sourceUrl = link.getSource() != null ? link.getSource().getURL() : null;
			gsonLink.put("Target", targetUrl);
			gsonLink.put("Source", sourceUrl);
			gsonLinks.add(gsonLink);
		}
		return gsonLinks;
	}
	
	private List<Map<?,?>> externalLinksToString(MDWEList<ExternalLink> externalLinks) {
		List<Map<?,?>> gsonExtLinks = new ArrayList<Map<?,?>>();
		for(ExternalLink extLink : externalLinks){
			Map<String,Object> gsonExtLink = new HashMap<String,Object>();
			gsonExtLink.put("Path", extLink.getLinkPath());
			gsonExtLink.put("Name", extLink.getName());
			gsonExtLink.put("Direction", extLink.getDirection());
			gsonExtLink.put("Description", extLink.getDescription());
			gsonExtLinks.add(gsonExtLink);
		}
		return gsonExtLinks;
	}
	
	/**
	 * Comments from all discussions are flattened into one list, in discussion order and then
	 * comment order.
	 */
	private List<Map<?,?>> commentsToString(MDWEList<Discussion> discussions) {
		List<Map<?,?>> gsonComments = new ArrayList<Map<?,?>>();
		for(Discussion discussion : discussions){
			addComments(discussion.getComments(), gsonComments);
		}
		return gsonComments;
	}

	private void addComments(MDWEList<Comment> comments, List<Map<?, ?>> gsonComments) {
		for(Comment c : comments){
			Map<String,Object> comment = new HashMap<String, Object>();
			// Each entry repeats its discussion's summary. The summary is null when the comment
			// has no discussion attached.
			String summary = c.getDiscussion() != null ? c.getDiscussion().getSummary() : null;
			comment.put("Summary", summary);
			comment.put("Content", c.getText());
			comment.put("Created By", c.getCreatedBy());
			comment.put("Created On", c.getCreatedOn());
			gsonComments.add(comment);
		}
	}
	
}
