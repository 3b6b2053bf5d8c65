/*
 * Closes one module by handing a single close command to a command runner built for the given
 * workbench and application. The module is fixed at construction, either by qualified name or by
 * URL, and each doCall closes that module and turns the checked failure into an unchecked one.
 */
package com.selvovo.connector.ibm.doors.search;

import com.sodius.mdw.core.MDWorkbench;
import com.sodius.mdw.metamodel.doors.io.commands.CloseModuleCommand;
import com.sodius.mdw.metamodel.doors.io.commands.Command;
import com.sodius.mdw.metamodel.doors.io.commands.CommandRunner;
import com.sodius.mdw.metamodel.doors.io.commands.ModuleRef;
import com.sodius.mdw.platform.doors.DoorsApplication;
import com.selvovo.artifacts.spi.Operation;
import com.selvovo.connector.ibm.doors.DoorsOperation;

import java.net.URI;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.emf.common.util.WrappedException;

public class DoorsCloseModuleOperation extends DoorsOperation<Operation.NoValue> {

    /**
     * Built once in a constructor, so repeated calls target the same module.
     */
    private final ModuleRef moduleRef;

    DoorsCloseModuleOperation(String moduleId) {
        this.moduleRef = ModuleRef.qualifiedName(moduleId);
    }

    public DoorsCloseModuleOperation(URI url) {
        this.moduleRef = ModuleRef.url(url.toString());
    }

    @Override
    public Operation.NoValue doCall(MDWorkbench workbench, DoorsApplication application) {
        CommandRunner runner = new CommandRunner(workbench, application);
        Command command = new CloseModuleCommand(moduleRef);
        try {
            runner.run(command);
        } catch (CoreException e) {
            // doCall declares no checked exceptions, so the failure travels up wrapped.
            throw new WrappedException(e);
        }
        return Operation.NoValue.INSTANCE;
    }

}
