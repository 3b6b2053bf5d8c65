// Stand-in for the DOORS client library (commands): a command that CommandRunner applies to the DOORS stand-in's database.
package com.sodius.mdw.metamodel.doors.io.commands;

import org.eclipse.core.runtime.CoreException;

public abstract class Command {
    abstract void apply(CommandRunner.Context context) throws CoreException;
}
