// Stand-in for the DOORS client library (commands): a link from a source object, through a link module, to a target object.
package com.sodius.mdw.metamodel.doors.io.commands;

public final class LinkRef {
    final ObjectRef source;
    final ObjectRef target;

    private LinkRef(ObjectRef source, ObjectRef target) {
        this.source = source;
        this.target = target;
    }

    /** The database keeps links on their source object; the link module is not modelled. */
    public static LinkRef link(ObjectRef source, ModuleRef linkModule, ModuleRef targetModule, ObjectRef target) {
        return new LinkRef(source, target);
    }
}
