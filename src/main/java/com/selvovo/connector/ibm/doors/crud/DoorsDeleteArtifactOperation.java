/*
 * Deletes the DOORS object behind an artifact handle, first removing its incoming and outgoing
 * links and then soft-deleting the object. deleteArtifact runs performDelete inside
 * DoorsOperationRunnerWithModuleCleanup on a short-operation client. performDelete resolves the
 * handle to the object's URL and executes two operations on that client in order.
 * DeleteInOutLinksOperation resolves the object in a model that includes links and link modules,
 * runs one command per module, and closes all modules after each command. DeleteObjectOperation
 * then edits the object's module with a SoftDeleteObjectFragment and saves and closes it.
 */
package com.selvovo.connector.ibm.doors.crud;

import com.sodius.mdw.core.MDWorkbench;
import com.sodius.mdw.core.model.Model;
import com.sodius.mdw.metamodel.doors.DoorsPackage;
import com.sodius.mdw.metamodel.doors.io.commands.Command;
import com.sodius.mdw.metamodel.doors.io.commands.CommandRunner;
import com.sodius.mdw.metamodel.doors.io.commands.EditModuleCommand;
import com.sodius.mdw.metamodel.doors.io.commands.ModuleRef;
import com.sodius.mdw.metamodel.doors.io.commands.ObjectRef;
import com.sodius.mdw.metamodel.doors.io.commands.SoftDeleteObjectFragment;
import com.sodius.mdw.platform.doors.DoorsApplication;
import com.selvovo.artifacts.ArtifactHandle;
import com.selvovo.artifacts.ArtifactRepository;
import com.selvovo.artifacts.annotations.Blocking;
import com.selvovo.artifacts.spi.Operation;
import com.selvovo.artifacts.spi.artifact.DeleteArtifactOperation;
import com.selvovo.connector.ibm.doors.DoorsCloseAllModulesOperation;
import com.selvovo.connector.ibm.doors.DoorsModelBasedOperation;
import com.selvovo.connector.ibm.doors.DoorsOperation;
import com.selvovo.connector.ibm.doors.DoorsOperationRunnerWithModuleCleanup;
import com.selvovo.connector.ibm.doors.DoorsUtils;
import com.selvovo.connector.ibm.doors.client.DoorsClient;
import com.selvovo.connector.ibm.doors.client.DoorsShortOperationClientProvider;

import java.net.URI;
import java.util.List;

import javax.inject.Inject;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.emf.common.util.WrappedException;

public class DoorsDeleteArtifactOperation extends DeleteArtifactOperation {

    @Inject
    private DoorsShortOperationClientProvider doorsClient;

    @Inject
    private ArtifactRepository repository;

    @Blocking
    protected void deleteArtifact(ArtifactHandle handle) {
        DoorsClient client = this.doorsClient.get();
        new DoorsOperationRunnerWithModuleCleanup<>().run(client, () -> {
            performDelete(client, handle);
        });
    }

    private void performDelete(DoorsClient client, ArtifactHandle handle) {
        URI objectURI = DoorsUtils.toUrl(this.repository, handle);
        // The links are removed first. If this step throws, the second execute is never reached
        // and the object stays in place.
        client.execute(new DeleteInOutLinksOperation(objectURI));
        client.execute(new DeleteObjectOperation(objectURI));
    }

    private static class DeleteInOutLinksOperation extends DoorsModelBasedOperation<Operation.NoValue> {

        private final URI objectURI;

        public DeleteInOutLinksOperation(URI objectURI) {
            // LINK and LINK_MODULE are included so the resolved object's in and out links are
            // present in the model when doCall hands the object to the command creator.
            this.objectURI = objectURI;
            include(DoorsPackage.Literals.LINK);
            include(DoorsPackage.Literals.LINK_MODULE);
        }

        @Override
        public Operation.NoValue doCall(MDWorkbench workbench, DoorsApplication application, Model model) {
            com.sodius.mdw.metamodel.doors.Object object = resolveObject(model, this.objectURI);
            // The command list is empty when the object has no links, and in that case nothing
            // runs.
            List<Command> commands = new DoorsDeleteInOutLinksCommandCreator(object).createCommands();
            try {
                runDeleteLinksCommands(workbench, application, commands);
                return Operation.NoValue.INSTANCE;
            } catch (CoreException e) {
                // CoreException is wrapped as the unchecked WrappedException, because doCall
                // declares no checked exceptions; DeleteObjectOperation does the same.
                throw new WrappedException(e);
            }
        }

        private void runDeleteLinksCommands(MDWorkbench workbench, DoorsApplication application, List<Command> commands)
                throws CoreException {
            CommandRunner runner = new CommandRunner(workbench, application);
            for (Command command : commands) {
                // Each command saves and closes the module it edits, and closeAllModules runs
                // after every command, before the next one starts. If a command fails, the
                // remaining commands are skipped.
                runner.run(command);
                closeAllModules(workbench, application);
            }
        }

        private void closeAllModules(MDWorkbench workbench, DoorsApplication application) {
            new DoorsCloseAllModulesOperation().doCall(workbench, application);
        }

    }

    private static class DeleteObjectOperation extends DoorsOperation<Operation.NoValue> {

        private final ModuleRef moduleRef;
        private final ObjectRef objectRef;

        public DeleteObjectOperation(URI objectURI) {
            // The module and the object are both addressed through the same object URL, so the
            // module is located from the object's URL.
            this.moduleRef = ModuleRef.url(objectURI.toString());
            this.objectRef = ObjectRef.url(objectURI.toString());
        }

        @Override
        public Operation.NoValue doCall(MDWorkbench workbench, DoorsApplication application) {
            CommandRunner runner = new CommandRunner(workbench, application);
            EditModuleCommand command = new EditModuleCommand(this.moduleRef,
                    EditModuleCommand.TerminationMode.SAVE_AND_CLOSE);
            // The edit contains only a soft delete of the referenced object and is saved and
            // closed when the command ends.
            command.add(new SoftDeleteObjectFragment(this.objectRef));
            try {
                runner.run(command);
                return Operation.NoValue.INSTANCE;
            } catch (CoreException e) {
                throw new WrappedException(e);
            }
        }
    }
}
