/*
 * Wraps a task so that all DOORS modules are closed through the client before it starts and again
 * after it ends, whether it returns or throws. A failure in the first close aborts the task. A
 * failure in the last close is only logged, so it does not replace the task's result or exception.
 * The exception is an interruption, which is rethrown.
 */
package com.selvovo.connector.ibm.doors;

import com.google.common.annotations.VisibleForTesting;
import com.selvovo.artifacts.exceptions.ConnectorInterruptedException;
import com.selvovo.connector.ibm.doors.client.DoorsClient;

import java.util.function.Supplier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DoorsOperationRunnerWithModuleCleanup<T> {

	private final Logger log;

	public DoorsOperationRunnerWithModuleCleanup() {
		this(LoggerFactory.getLogger(DoorsOperationRunnerWithModuleCleanup.class));
	}
	
	@VisibleForTesting
	DoorsOperationRunnerWithModuleCleanup(Logger log) {
		this.log = log;
	}

	/**
	 * Runs the task with all modules closed before it starts and again after it ends.
	 */
	public void run(DoorsClient client, Runnable task) {
		closeModules(client);
		try {
			task.run();
		} finally {
			closeModulesQuietly(client);
		}
	}

	public T run(DoorsClient client, Supplier<T> task) {
		closeModules(client);
		try {
			return task.get();
		} finally {
			closeModulesQuietly(client);
		}
	}

	private void closeModulesQuietly(DoorsClient client) {
		try {
			closeModules(client);
		} catch(ConnectorInterruptedException e) {
			throw e;
		} catch(RuntimeException e) {
			log.error("Failed to close all modules.", e);
		}
	}
	
	private void closeModules(DoorsClient client) {
		client.execute(new DoorsCloseAllModulesOperation());
	}

}
