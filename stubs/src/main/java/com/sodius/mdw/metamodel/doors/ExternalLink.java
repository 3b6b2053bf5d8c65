// Stand-in for the DOORS client library: a DOORS external link.
package com.sodius.mdw.metamodel.doors;

import com.sodius.mdw.core.model.MDWObject;

public interface ExternalLink extends MDWObject {
	String getName();

	String getDescription();

	String getLinkPath();

	ExternalLinkDirectionKind getDirection();
}
