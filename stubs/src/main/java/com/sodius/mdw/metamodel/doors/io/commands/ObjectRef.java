// Stand-in for the DOORS client library (commands): a reference to an object by URL, to the object a CreateObjectFragment created, or to an object's parent.
package com.sodius.mdw.metamodel.doors.io.commands;

public final class ObjectRef {
    final String url;
    final CreateObjectFragment created;
    final ObjectRef child;

    private ObjectRef(String url, CreateObjectFragment created, ObjectRef child) {
        this.url = url;
        this.created = created;
        this.child = child;
    }

    public static ObjectRef url(String url) {
        return new ObjectRef(url, null, null);
    }

    public static ObjectRef created(CreateObjectFragment fragment) {
        return new ObjectRef(null, fragment, null);
    }

    public static ObjectRef parent(ObjectRef child) {
        return new ObjectRef(null, null, child);
    }

    @Override
    public String toString() {
        return url != null ? url : created != null ? "the created object" : "parent of " + child;
    }
}
