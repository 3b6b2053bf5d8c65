// Stand-in for the DOORS client library (commands): closes a module.
package com.sodius.mdw.metamodel.doors.io.commands;

import org.eclipse.core.runtime.CoreException;

public class CloseModuleCommand extends Command {
    final ModuleRef module;

    public CloseModuleCommand(ModuleRef module) {
        this.module = module;
    }

    @Override
    void apply(CommandRunner.Context context) throws CoreException {
        context.application.getOpenModules().remove(context.module(module).id);
    }
}
