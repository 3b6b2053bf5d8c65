// Stand-in for the DOORS client library (commands): one edit within an EditModuleCommand.
package com.sodius.mdw.metamodel.doors.io.commands;

import org.eclipse.core.runtime.CoreException;

public abstract class EditModuleFragment {
    abstract void apply(CommandRunner.Context context) throws CoreException;
}
