// Stand-in for the DOORS client library (commands): opens a module, applies its fragments in order, then saves and closes it.
package com.sodius.mdw.metamodel.doors.io.commands;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;

import standin.doors.DoorsDatabase;

public class EditModuleCommand extends Command {
    public enum TerminationMode {
        SAVE_AND_CLOSE
    }

    final ModuleRef module;
    final List<EditModuleFragment> fragments = new ArrayList<>();

    public EditModuleCommand(ModuleRef module, TerminationMode mode) {
        this.module = module;
    }

    public void add(EditModuleFragment fragment) {
        fragments.add(fragment);
    }

    @Override
    void apply(CommandRunner.Context context) throws CoreException {
        context.module = context.module(module);
        if (context.module.lockedBy != null && !context.module.lockedBy.equals(context.user)) {
            throw DoorsDatabase.failure(5, "The module " + context.module.name + " is locked by " + context.module.lockedBy + ".");
        }
        for (EditModuleFragment fragment : fragments) {
            fragment.apply(context);
        }
        context.application.getOpenModules().remove(context.module.id);
    }
}
