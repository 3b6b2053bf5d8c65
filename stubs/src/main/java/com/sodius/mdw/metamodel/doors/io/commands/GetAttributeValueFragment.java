// Stand-in for the DOORS client library (commands): reads an attribute value of an object (its URL, or a user-defined attribute); the result is set once the command has run.
package com.sodius.mdw.metamodel.doors.io.commands;

import org.eclipse.core.runtime.CoreException;

import standin.doors.DoorsDatabase;
import standin.doors.DoorsDatabase.DbObject;

public class GetAttributeValueFragment extends EditModuleFragment {
    final ObjectRef object;
    final String attribute;
    private String result;

    public GetAttributeValueFragment(ObjectRef object, String attribute) {
        this.object = object;
        this.attribute = attribute;
    }

    public String getResult() {
        return result;
    }

    @Override
    void apply(CommandRunner.Context context) throws CoreException {
        DbObject target = context.object(object);
        if ("URL".equals(attribute)) {
            result = context.db.objectUrl(context.module.id, target.absoluteNumber);
        } else if (context.module.attribute(attribute) != null) {
            result = target.values.getOrDefault(attribute, "");
        } else {
            throw DoorsDatabase.failure(0, "Unknown attribute '" + attribute + "'.");
        }
    }
}
