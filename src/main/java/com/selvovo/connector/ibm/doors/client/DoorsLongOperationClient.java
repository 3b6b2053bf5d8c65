/*
 * A DoorsClient for long-running operations whose retry count and invoker execution limit come
 * from system properties, with defaults of 120 and 5.
 */
package com.selvovo.connector.ibm.doors.client;

import com.google.common.annotations.VisibleForTesting;
import com.selvovo.artifacts.ArtifactRepository;
import com.selvovo.connector.ibm.doors.DoorsOperationWithApplicationInvoker;

/**
 * A client used to perform long-running operations. It retries for a long time before failing.
 */
public class DoorsLongOperationClient extends DoorsClient {
	static final String LONG_NUMBER_OF_RETRIES_SYSTEM_PROPERTY = "com.selvovo.connector.ibm.doors.longNumberOfProcessRetries";
	/**
	 * With the default one-minute polling interval, 120 retries let an operation run about 121
	 * minutes before it fails.
	 */
	static final int DEFAULT_LONG_NUMBER_OF_RETRIES = 120;
	static final String DOORS_APPLICATION_MAX_NUMBER_OF_EXECUTIONS_SYSTEM_PROPERTY = "com.selvovo.connector.ibm.doors.longDoorsApplicationMaxNumberOfExecutions";

	@VisibleForTesting
	static int getLongNumberOfRetries() {
		// Integer.getInteger uses the default when the property is unset or not a valid integer.
		return Integer.getInteger(LONG_NUMBER_OF_RETRIES_SYSTEM_PROPERTY, DEFAULT_LONG_NUMBER_OF_RETRIES);
	}

	@VisibleForTesting
	static int getDoorsApplicationMaxNumberOfExecutions() {
		// Passed unchanged to the invoker's constructor.
		return Integer.getInteger(DOORS_APPLICATION_MAX_NUMBER_OF_EXECUTIONS_SYSTEM_PROPERTY, 5);
	}

	DoorsLongOperationClient(ArtifactRepository repository) {
		super(new DoorsOperationWithApplicationInvoker(repository, getDoorsApplicationMaxNumberOfExecutions()));
	}

	@Override
	protected long getNumberOfRetries() {
		// Read on each execute call, so property changes apply to this client's later operations.
		return getLongNumberOfRetries();
	}
}
