/*
 * Configures a DOORS client for short operations. It builds its invoker with an execution cap read
 * from a system property, which defaults to 50. It reports its retry count from a second property.
 * The cap is read once, at construction. The retry count is read again on every call to
 * getNumberOfRetries.
 */
package com.selvovo.connector.ibm.doors.client;

import com.google.common.annotations.VisibleForTesting;
import com.selvovo.artifacts.ArtifactRepository;
import com.selvovo.connector.ibm.doors.DoorsOperationWithApplicationInvoker;

public class DoorsShortOperationClient extends DoorsClient {

	/**
	 * System property for the number of retries while the server is busy. A missing or non-integer value resolves
	 * to {@link #DEFAULT_SHORT_NUMBER_OF_RETRIES}.
	 */
	static final String SHORT_NUMBER_OF_RETRIES_SYSTEM_PROPERTY = "com.selvovo.connector.ibm.doors.shortNumberOfProcessRetries";
	static final int DEFAULT_SHORT_NUMBER_OF_RETRIES = 10;
	static final String DOORS_APPLICATION_MAX_NUMBER_OF_EXECUTIONS_SYSTEM_PROPERTY = "com.selvovo.connector.ibm.doors.shortDoorsApplicationMaxNumberOfExecutions";

	@VisibleForTesting
	static int getShortNumberOfRetries() {
		return Integer.getInteger(SHORT_NUMBER_OF_RETRIES_SYSTEM_PROPERTY, DEFAULT_SHORT_NUMBER_OF_RETRIES);
	}

	@VisibleForTesting
	static int getDoorsApplicationMaxNumberOfExecutions() {
		// The default of 50 is a literal here, unlike the retry default, and a non-integer
		// property value also yields 50.
		return Integer.getInteger(DOORS_APPLICATION_MAX_NUMBER_OF_EXECUTIONS_SYSTEM_PROPERTY, 50);
	}

	DoorsShortOperationClient(ArtifactRepository repository) {
		// The cap is fixed for this client's lifetime, so changing the property affects only
		// clients created afterwards.
		super(new DoorsOperationWithApplicationInvoker(repository, getDoorsApplicationMaxNumberOfExecutions()));
	}

	@Override
	protected long getNumberOfRetries() {
		return getShortNumberOfRetries();
	}
}
