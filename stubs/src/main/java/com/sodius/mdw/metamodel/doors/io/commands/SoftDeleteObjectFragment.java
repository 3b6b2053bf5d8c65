// Stand-in for the DOORS client library (commands): marks an object as deleted.
package com.sodius.mdw.metamodel.doors.io.commands;

import org.eclipse.core.runtime.CoreException;

import standin.doors.DoorsDatabase.DbObject;

public class SoftDeleteObjectFragment extends EditModuleFragment {
    final ObjectRef object;

    public SoftDeleteObjectFragment(ObjectRef object) {
        this.object = object;
    }

    @Override
    void apply(CommandRunner.Context context) throws CoreException {
        DbObject deleted = context.object(object);
        deleted.deleted = true;
        deleted.touch(context.user);
    }
}
