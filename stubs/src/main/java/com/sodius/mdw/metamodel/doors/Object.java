// Stand-in for the DOORS client library: a DOORS object.
package com.sodius.mdw.metamodel.doors;

import com.sodius.mdw.core.model.MDWObject;
import com.sodius.mdw.core.model.RichText;
import com.sodius.mdw.core.model.emf.MDWEList;

public interface Object extends MDWObject {
	int getAbsoluteNumber();

	String getObjectNumber();

	String getURL();

	RichText getObjectHeading();

	RichText getObjectShortText();

	RichText getObjectText();

	/** The value of a user-defined attribute, or null when the object has none. */
	RichText getAttributeValue(String attributeName);

	String getCreatedBy();

	String getCreatedOn();

	CreatedThruKind getCreatedThru();

	String getLastModifiedBy();

	String getLastModifiedOn();

	FormalModule getModule();

	FormalModule getOwner();

	Object getNestingObject();

	MDWEList<Object> getNestedObjects();

	MDWEList<Link> getInLinks();

	MDWEList<Link> getOutLinks();

	MDWEList<ExternalLink> getExternalLinks();

	MDWEList<Discussion> getDiscussions();

	/** The picture of the object (base64), or null. */
	String getImage();
}
