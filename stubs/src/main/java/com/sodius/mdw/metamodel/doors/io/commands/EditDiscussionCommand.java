// Stand-in for the DOORS client library (commands): adds discussions to objects of a module.
package com.sodius.mdw.metamodel.doors.io.commands;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;

public class EditDiscussionCommand extends Command {
    final ModuleRef module;
    final List<EditDiscussionFragment> fragments = new ArrayList<>();

    public EditDiscussionCommand(ModuleRef module) {
        this.module = module;
    }

    public void add(EditDiscussionFragment fragment) {
        fragments.add(fragment);
    }

    @Override
    void apply(CommandRunner.Context context) throws CoreException {
        context.module = context.module(module);
        for (EditDiscussionFragment fragment : fragments) {
            ((EditModuleFragment) fragment).apply(context);
        }
    }
}
