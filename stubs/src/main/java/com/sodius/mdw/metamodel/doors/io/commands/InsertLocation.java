// Stand-in for the DOORS client library (commands): where an object is created or moved to.
package com.sodius.mdw.metamodel.doors.io.commands;

public final class InsertLocation {
    enum Kind {
        TOP, LAST_TOP, BELOW, LAST_BELOW, BEFORE, AFTER
    }

    final Kind kind;
    final ObjectRef object;

    private InsertLocation(Kind kind, ObjectRef object) {
        this.kind = kind;
        this.object = object;
    }

    public static InsertLocation top() {
        return new InsertLocation(Kind.TOP, null);
    }

    public static InsertLocation lastTop() {
        return new InsertLocation(Kind.LAST_TOP, null);
    }

    public static InsertLocation below(ObjectRef parent) {
        return new InsertLocation(Kind.BELOW, parent);
    }

    public static InsertLocation lastBelow(ObjectRef parent) {
        return new InsertLocation(Kind.LAST_BELOW, parent);
    }

    public static InsertLocation before(ObjectRef sibling) {
        return new InsertLocation(Kind.BEFORE, sibling);
    }

    public static InsertLocation after(ObjectRef sibling) {
        return new InsertLocation(Kind.AFTER, sibling);
    }
}
