// Stand-in for the DOORS client library (commands): creates an object at an insert location.
package com.sodius.mdw.metamodel.doors.io.commands;

import org.eclipse.core.runtime.CoreException;

import standin.doors.DoorsDatabase.DbObject;

public class CreateObjectFragment extends EditModuleFragment {
    final InsertLocation location;
    /** The object created when the command runs. */
    DbObject object;

    public CreateObjectFragment(InsertLocation location) {
        this.location = location;
    }

    @Override
    void apply(CommandRunner.Context context) throws CoreException {
        DbObject created = context.module.newObject(context.user);
        context.place(created, location, false);
        object = created;
    }
}
