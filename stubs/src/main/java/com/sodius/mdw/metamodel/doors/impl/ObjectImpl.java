// Stand-in for the DOORS client library: a DOORS object, read from the database.
package com.sodius.mdw.metamodel.doors.impl;

import com.sodius.mdw.core.model.Model;
import com.sodius.mdw.core.model.RichText;
import com.sodius.mdw.core.model.emf.MDWEList;
import com.sodius.mdw.metamodel.doors.CreatedThruKind;
import com.sodius.mdw.metamodel.doors.Discussion;
import com.sodius.mdw.metamodel.doors.DoorsPackage;
import com.sodius.mdw.metamodel.doors.ExternalLink;
import com.sodius.mdw.metamodel.doors.Link;

import java.util.Date;
import java.util.Map;

import org.eclipse.emf.ecore.EClass;

import standin.doors.DoorsDatabase;
import standin.doors.DoorsDatabase.DbObject;

public class ObjectImpl extends DoorsElementImpl implements com.sodius.mdw.metamodel.doors.Object {
	final DbObject data;
	private final FormalModuleImpl module;
	private final ObjectImpl nestingObject;
	private final String objectNumber;
	private final String url;
	final MDWEList<com.sodius.mdw.metamodel.doors.Object> nestedObjects = new MDWEList<>();
	final MDWEList<Link> inLinks = new MDWEList<>();
	final MDWEList<Link> outLinks = new MDWEList<>();
	private final MDWEList<ExternalLink> externalLinks = new MDWEList<>();
	private final MDWEList<Discussion> discussions = new MDWEList<>();

	ObjectImpl(Model model, DbObject data, FormalModuleImpl module, ObjectImpl nestingObject, String objectNumber,
			String url) {
		super(model);
		this.data = data;
		this.module = module;
		this.nestingObject = nestingObject;
		this.objectNumber = objectNumber;
		this.url = url;
		data.externalLinks.forEach(link -> externalLinks.add(new ExternalLinkImpl(model, link)));
		data.discussions.forEach(discussion -> discussions.add(new DiscussionImpl(model, discussion)));
	}

	@Override
	protected EClass eStaticClass() {
		return DoorsPackage.Literals.OBJECT;
	}

	@Override
	public int getAbsoluteNumber() {
		return (int) data.absoluteNumber;
	}

	@Override
	public String getObjectNumber() {
		return objectNumber;
	}

	@Override
	public String getURL() {
		return url;
	}

	@Override
	public RichText getObjectHeading() {
		return RichText.valueOf(data.heading);
	}

	@Override
	public RichText getObjectShortText() {
		return RichText.valueOf(data.shortText);
	}

	@Override
	public RichText getObjectText() {
		return RichText.valueOf(data.text);
	}

	@Override
	public RichText getAttributeValue(String attributeName) {
		String value = data.values.get(attributeName);
		return value == null || value.isEmpty() ? null : RichText.valueOf(value);
	}

	@Override
	public String getCreatedBy() {
		return data.createdBy;
	}

	@Override
	public String getCreatedOn() {
		return data.createdOn;
	}

	@Override
	public CreatedThruKind getCreatedThru() {
		return CreatedThruKind.of(data.createdThru);
	}

	@Override
	public String getLastModifiedBy() {
		return data.lastModifiedBy;
	}

	/** With the option doors.preciseLastModifiedOn, the date is given in milliseconds since the epoch. */
	@Override
	public String getLastModifiedOn() {
		Date date = DoorsDatabase.parseDate(data.lastModifiedOn);
		return date != null && Boolean.TRUE.equals(eModel().getOption("doors.preciseLastModifiedOn"))
				? String.valueOf(date.getTime())
				: data.lastModifiedOn;
	}

	@Override
	public FormalModuleImpl getModule() {
		return module;
	}

	@Override
	public FormalModuleImpl getOwner() {
		return module;
	}

	@Override
	public ObjectImpl getNestingObject() {
		return nestingObject;
	}

	@Override
	public MDWEList<com.sodius.mdw.metamodel.doors.Object> getNestedObjects() {
		return nestedObjects;
	}

	@Override
	public MDWEList<Link> getInLinks() {
		return inLinks;
	}

	@Override
	public MDWEList<Link> getOutLinks() {
		return outLinks;
	}

	@Override
	public MDWEList<ExternalLink> getExternalLinks() {
		return externalLinks;
	}

	@Override
	public MDWEList<Discussion> getDiscussions() {
		return discussions;
	}

	@Override
	public String getImage() {
		return data.image;
	}

	/** The OLE objects' bytes (base64) by path. */
	public Map<String, String> getOleObjects() {
		return data.oleObjects;
	}
}
