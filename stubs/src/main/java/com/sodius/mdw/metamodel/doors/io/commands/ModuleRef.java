// Stand-in for the DOORS client library (commands): a reference to a module by qualified name, URL, unique id, or the default link module of two modules.
package com.sodius.mdw.metamodel.doors.io.commands;

public final class ModuleRef {
    final String qualifiedName;
    final String url;
    final String uniqueID;
    final ModuleRef source;
    final ModuleRef target;

    private ModuleRef(String qualifiedName, String url, String uniqueID, ModuleRef source, ModuleRef target) {
        this.qualifiedName = qualifiedName;
        this.url = url;
        this.uniqueID = uniqueID;
        this.source = source;
        this.target = target;
    }

    public static ModuleRef qualifiedName(String qualifiedName) {
        return new ModuleRef(qualifiedName, null, null, null, null);
    }

    public static ModuleRef url(String url) {
        return new ModuleRef(null, url, null, null, null);
    }

    public static ModuleRef uniqueID(String uniqueID) {
        return new ModuleRef(null, null, uniqueID, null, null);
    }

    public static ModuleRef defaultLinkModule(ModuleRef source, ModuleRef target) {
        return new ModuleRef(null, null, null, source, target);
    }

    @Override
    public String toString() {
        return qualifiedName != null ? qualifiedName : url != null ? url : uniqueID != null ? uniqueID
                : "default link module from " + source + " to " + target;
    }
}
