// Stand-in for the DOORS client library (commands): opens a module, applies its fragments in order, then saves and closes it.
package com.sodius.mdw.metamodel.doors.io.commands;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;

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
        for (EditModuleFragment fragment : fragments) {
            fragment.apply(context);
        }
        context.application.getOpenModules().remove(context.module.id);
    }
}
