// Stand-in for the DOORS client library (commands): an external link of an object, by direction and link path.
package com.sodius.mdw.metamodel.doors.io.commands;

import com.sodius.mdw.metamodel.doors.ExternalLinkDirectionKind;

public final class ExternalLinkRef {
    final ObjectRef object;
    final ExternalLinkDirectionKind direction;
    final String linkPath;

    private ExternalLinkRef(ObjectRef object, ExternalLinkDirectionKind direction, String linkPath) {
        this.object = object;
        this.direction = direction;
        this.linkPath = linkPath;
    }

    public static ExternalLinkRef linkPath(ObjectRef object, ExternalLinkDirectionKind direction, String linkPath) {
        return new ExternalLinkRef(object, direction, linkPath);
    }
}
