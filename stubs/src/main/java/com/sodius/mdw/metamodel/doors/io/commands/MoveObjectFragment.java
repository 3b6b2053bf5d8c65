// Stand-in for the DOORS client library (commands): moves an object, with its children, to an insert location.
package com.sodius.mdw.metamodel.doors.io.commands;

import org.eclipse.core.runtime.CoreException;

import standin.doors.DoorsDatabase.DbObject;

public class MoveObjectFragment extends EditModuleFragment {
    final ObjectRef object;
    final InsertLocation location;

    public MoveObjectFragment(ObjectRef object, InsertLocation location) {
        this.object = object;
        this.location = location;
    }

    @Override
    void apply(CommandRunner.Context context) throws CoreException {
        DbObject moved = context.object(object);
        context.place(moved, location, true);
        moved.touch(context.user);
    }
}
