/*
 * Checks a DOORS repository configuration by running one model-based operation through a
 * short-operation client. It first validates the connection to the DOORS application. It then
 * resolves each configured folder hierarchy filter path in the model and records an error on the
 * folder hierarchy filters field for any path that is missing or not a folder. Connection failures
 * are thrown, while path problems are collected in the ValidationStatus the caller passes in.
 */
package com.selvovo.connector.ibm.doors;

import com.google.common.annotations.VisibleForTesting;
import com.sodius.mdw.core.MDWorkbench;
import com.sodius.mdw.core.model.Model;
import com.sodius.mdw.metamodel.doors.DoorsPackage;
import com.sodius.mdw.metamodel.doors.Folder;
import com.sodius.mdw.metamodel.doors.Item;
import com.sodius.mdw.metamodel.doors.connectors.dxl.OnDemandConfiguration;
import com.sodius.mdw.platform.doors.DoorsApplication;
import com.selvovo.artifacts.ArtifactRepository;
import com.selvovo.artifacts.annotations.Blocking;
import com.selvovo.artifacts.spi.Operation;
import com.selvovo.artifacts.spi.repository.ValidateRepositoryOperation;
import com.selvovo.artifacts.validation.ValidationStatus;
import com.selvovo.connector.ibm.doors.client.DoorsShortOperationClientProvider;

import java.text.MessageFormat;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.emf.common.util.WrappedException;

public class DoorsValidateRepositoryOperation extends ValidateRepositoryOperation {

	@Inject
	private DoorsShortOperationClientProvider doorsClient;

	@Blocking
	@Override
	protected void performRepositoryValidation(final ValidationStatus validationStatus, ArtifactRepository repository) {
		// Blocks until the client has executed the operation, and the same ValidationStatus
		// instance receives any path errors.
		doorsClient.get().execute(new ValidateDoorsConnectionOperation(validationStatus, repository));
	}

	@VisibleForTesting
	public static class ValidateDoorsConnectionOperation extends DoorsModelBasedOperation<Operation.NoValue> {
		private final ArtifactRepository repository;
		private final ValidationStatus validationStatus;

		public ValidateDoorsConnectionOperation(ValidationStatus validationStatus, ArtifactRepository repository) {
			this.validationStatus = validationStatus;
			this.repository = repository;
		}

		@Override
		protected void setOnDemandConfiguration(Map<String, Object> options) {
			// Starts from the minimal on-demand configuration and stores it in the options map
			// under the doors.ondemand.configuration key.
			OnDemandConfiguration configuration = new OnDemandConfiguration.Minimal();
			// Don't load the contents of folders
			configuration.setContainmentDepth(DoorsPackage.Literals.FOLDER, 0);
			options.put("doors.ondemand.configuration", configuration);
		}

		@Override
		public Operation.NoValue doCall(MDWorkbench workbench, DoorsApplication application, Model model) {

			// The connection is checked first, so a failure throws before any folder path is
			// resolved.
			validateConnection(application);
			validateFolderHierarchyFilters(model);
			return Operation.NoValue.INSTANCE;
		}

		private void validateConnection(DoorsApplication application) {
			IStatus status = com.sodius.mdw.metamodel.doors.connectors.dxl.DoorsUtils.validate(application);
			if (!status.isOK()) {
				// A non-OK status is rethrown as an unchecked WrappedException around a
				// CoreException, which ends doCall instead of adding an error to the status.
				throw new WrappedException(new CoreException(status));
			}
		}

		private void validateFolderHierarchyFilters(Model model) {
			List<String> folderQualifiedPaths = DoorsFolderHierarchyFilterParser.getPaths(repository);

			for (String folderQualifiedPath : folderQualifiedPaths) {
				validateFolderPath(model, folderQualifiedPath);
			}
		}

		private void validateFolderPath(Model model, String folderQualifiedPath) {
			// A null item means the path did not resolve, while a resolved item that is not a
			// Folder gets its own error.
			Item item = resolve(model, folderQualifiedPath, Item.class);

			if (item == null) {
				validationStatus.addError(
						MessageFormat.format("Path ''{0}'' could not be resolved to a folder on the server.",
								folderQualifiedPath), DoorsRepositorySchema.FOLDER_HIERARCHY_FILTERS);
			} else if (!(item instanceof Folder)) {
				validationStatus.addError(
						MessageFormat.format("Path ''{0}'' is not a folder.",
								folderQualifiedPath), DoorsRepositorySchema.FOLDER_HIERARCHY_FILTERS);
			}
		}
	}
}
