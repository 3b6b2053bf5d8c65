package com.selvovo.connector.ibm.doors.client;

import com.google.common.annotations.VisibleForTesting;
import com.selvovo.artifacts.ArtifactRepository;
import com.selvovo.connector.ibm.doors.DoorsOperationWithApplicationInvoker;

/**
 * A client used to list the options for all folder references. The operation being performed by this client is
 * long-running and may need to retry its calls to DOORS (see {@link DoorsClient#getNumberOfRetries()}).
 */
public class DoorsListFolderOptionsOperationClient extends DoorsClient {
	static final String LIST_FOLDER_OPTIONS_NUMBER_OF_RETRIES_SYSTEM_PROPERTY = "com.selvovo.connector.ibm.doors.listFolderOptionsNumberOfProcessRetries";
	/**
	 * With the default one-minute polling, 120 retries mean up to 121 minutes of waiting while
	 * DOORS stays alive.
	 */
	static final int DEFAULT_LIST_FOLDER_OPTIONS_NUMBER_OF_RETRIES = 120;
	static final String DOORS_APPLICATION_MAX_NUMBER_OF_EXECUTIONS_SYSTEM_PROPERTY = "com.selvovo.connector.ibm.doors.listFolderOptionsDoorsApplicationMaxNumberOfExecutions";

	@VisibleForTesting
	static int getListFolderOptionsNumberOfRetries() {
		// Integer.getInteger returns the default when the property is missing or not a valid
		// integer.
		return Integer.getInteger(LIST_FOLDER_OPTIONS_NUMBER_OF_RETRIES_SYSTEM_PROPERTY,
				DEFAULT_LIST_FOLDER_OPTIONS_NUMBER_OF_RETRIES);
	}

	@VisibleForTesting
	static int getDoorsApplicationMaxNumberOfExecutions() {
		// Passed to the application invoker. The default is 5 unless the property overrides it.
		return Integer.getInteger(DOORS_APPLICATION_MAX_NUMBER_OF_EXECUTIONS_SYSTEM_PROPERTY, 5);
	}

	DoorsListFolderOptionsOperationClient(ArtifactRepository repository) {
		super(new DoorsOperationWithApplicationInvoker(repository, getDoorsApplicationMaxNumberOfExecutions()));
	}

	@Override
	protected long getNumberOfRetries() {
		return getListFolderOptionsNumberOfRetries();
	}
}
