/*
 * Creates a new DOORS object from an ArtifactDelta and returns a handle carrying a URN derived
 * from the new object's URL. createArtifact runs performCreate inside
 * DoorsOperationRunnerWithModuleCleanup, using a client from the short-operation provider. The
 * client executes CreateObjectOperation, whose doCall builds one EditModuleCommand. That command
 * creates the object at a computed insert location, reads back the object's "URL" attribute, and
 * adds edit fragments for the changed fields, then saves and closes the module. The URL read by
 * the attribute fragment is the operation's result.
 */
package com.selvovo.connector.ibm.doors.crud;

import com.google.common.base.Preconditions;
import com.sodius.mdw.core.MDWorkbench;
import com.sodius.mdw.metamodel.doors.connectors.dxl.DoorsStatusCode;
import com.sodius.mdw.metamodel.doors.io.commands.Command;
import com.sodius.mdw.metamodel.doors.io.commands.CommandRunner;
import com.sodius.mdw.metamodel.doors.io.commands.CreateObjectFragment;
import com.sodius.mdw.metamodel.doors.io.commands.EditModuleCommand;
import com.sodius.mdw.metamodel.doors.io.commands.GetAttributeValueFragment;
import com.sodius.mdw.metamodel.doors.io.commands.InsertLocation;
import com.sodius.mdw.metamodel.doors.io.commands.ModuleRef;
import com.sodius.mdw.metamodel.doors.io.commands.ObjectRef;
import com.sodius.mdw.platform.doors.DoorsApplication;
import com.selvovo.artifacts.ArtifactDelta;
import com.selvovo.artifacts.ArtifactHandle;
import com.selvovo.artifacts.ArtifactHandleBuilder;
import com.selvovo.artifacts.ArtifactRepository;
import com.selvovo.artifacts.exceptions.LinkedArtifactNotFoundException;
import com.selvovo.artifacts.schema.Field;
import com.selvovo.artifacts.spi.artifact.CreateArtifactOperation;
import com.selvovo.connector.ibm.doors.DoorsFields;
import com.selvovo.connector.ibm.doors.DoorsOperation;
import com.selvovo.connector.ibm.doors.DoorsOperationRunnerWithModuleCleanup;
import com.selvovo.connector.ibm.doors.DoorsUtils;
import com.selvovo.connector.ibm.doors.client.DoorsClient;
import com.selvovo.connector.ibm.doors.client.DoorsShortOperationClientProvider;
import com.selvovo.connector.ibm.doors.converters.DoorsFieldValueConverter;
import com.selvovo.connector.ibm.doors.schema.DoorsArtifactHandleSchema;

import javax.inject.Inject;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.emf.common.util.WrappedException;
import org.eclipse.jdt.annotation.Nullable;

public class DoorsCreateArtifactOperation extends CreateArtifactOperation {

    @Inject
    private DoorsShortOperationClientProvider doorsClient;

    @Inject
    private ArtifactRepository repository;

    protected ArtifactHandle createArtifact(ArtifactDelta input) {
        // The same client instance is passed to the runner and captured by the lambda, so the
        // runner and the create work on one client.
        DoorsClient client = this.doorsClient.get();
        return new DoorsOperationRunnerWithModuleCleanup<ArtifactHandle>().run(client, () -> {
            return performCreate(client, input);
        });
    }

    private ArtifactHandle performCreate(DoorsClient client, ArtifactDelta input) {
        String url = client.execute(new CreateObjectOperation(input, repository));
        return createNewHandle(url);
    }

    private ArtifactHandle createNewHandle(String url) {
        ArtifactHandleBuilder builder = newHandleBuilder();
        // The handle carries only the URN attribute, which DoorsUtils.getUrn derives from the URL
        // returned by the create command.
        builder.setAttribute(DoorsArtifactHandleSchema.URN, DoorsUtils.getUrn(url));
        return builder.create();
    }

    /**
     * Each instance serves one creation, because createCommand stores the URL fragment in a field
     * that doCall requires to be unset on entry.
     */
    private static class CreateObjectOperation extends DoorsOperation<String> {

        private final ArtifactDelta artifactDelta;
        private final String moduleQualifiedName;
        /**
         * Fragment to access the URL created for the created object.
         */
        @Nullable
        private GetAttributeValueFragment fragment = null;
        private final ArtifactRepository repository;

        public CreateObjectOperation(ArtifactDelta artifactDelta, ArtifactRepository repository) {
            this.artifactDelta = artifactDelta;
            // The target module's qualified name is computed once, in the constructor, from the
            // delta's artifact, and createCommand turns it into the ModuleRef.
            this.moduleQualifiedName = getModuleQualifiedName(artifactDelta.toArtifact());
            this.repository = repository;
        }

        @Override
        public String doCall(MDWorkbench workbench, DoorsApplication application) {
            // This check confirms createCommand has not yet run on this instance, so a second
            // doCall throws IllegalStateException.
            Preconditions.checkState(this.fragment == null);
            CommandRunner runner = new CommandRunner(workbench, application);
            Command command = createCommand();

            try {
                runner.run(command);
                // The fragment's result is read only after runner.run returns without an
                // exception. checkNotNull is there because the field is declared nullable.
                return Preconditions.checkNotNull(this.fragment).getResult();
            } catch (CoreException e) {
                // An object-not-found status becomes LinkedArtifactNotFoundException, and every
                // other CoreException is rethrown unchecked as WrappedException.
                if (isObjectDoesNotExist(e)) {
                    throw new LinkedArtifactNotFoundException("Link not found", e);
                }
                throw new WrappedException(e);
            }
        }

        private Command createCommand() {
            ModuleRef moduleRef = ModuleRef.qualifiedName(this.moduleQualifiedName);
            EditModuleCommand command = new EditModuleCommand(moduleRef,
                    EditModuleCommand.TerminationMode.SAVE_AND_CLOSE);
            // The insert location comes from DoorsInsertLocationProvider, which reads the delta
            // through this retriever; the retriever gets null as its second argument.
            DoorsObjectPositionRetriever positionRetriever = new DoorsObjectPositionRetriever(this.repository,
                    null);
            InsertLocation insertLocation = new DoorsInsertLocationProvider(this.artifactDelta, positionRetriever)
                    .getOrDefault();
            CreateObjectFragment createFragment = new CreateObjectFragment(insertLocation);
            command.add(createFragment);
            // ObjectRef.created ties the URL read and all field edits to the object that
            // createFragment creates, so these fragments follow it in the command.
            ObjectRef objectRef = ObjectRef.created(createFragment);
            // The fragment is kept in a field so that doCall can read the URL from it after the
            // command has run.
            this.fragment = new GetAttributeValueFragment(objectRef, "URL");
            command.add(this.fragment);
            addCreateObjectFragmentCommand(command, objectRef);
            return command;
        }

        private void addCreateObjectFragmentCommand(EditModuleCommand command, ObjectRef objectRef) {
            for (Field<?> field : this.artifactDelta.getChangedFields()) {
                // FORMAL_MODULE, FOLDER_OR_PROJECT and the parent and sibling link fields get no
                // edit fragments. The delta that carries them is the source of the module name and
                // the insert location.
                if (!field.equals(DoorsFields.FORMAL_MODULE) && !field.equals(DoorsFields.FOLDER_OR_PROJECT)
                        && !isArmField(field)) {
                    // One field can yield several fragments, and each is appended in order after
                    // the URL fragment.
                    DoorsFieldValueConverter
                            .createEditFragments(objectRef, this.artifactDelta.toArtifact(), field)
                            .forEach(f -> command.add(f));
                }
            }
        }

        private static boolean isArmField(Field<?> field) {
            return DoorsFields.PARENT_LINK.equals(field) || DoorsFields.PREVIOUS_SIBLING_LINK.equals(field)
                    || DoorsFields.NEXT_SIBLING_LINK.equals(field);
        }

        private boolean isObjectDoesNotExist(CoreException e) {
            return DoorsStatusCode.isStatusCode(e, 7); // object not found
        }
    }
}
