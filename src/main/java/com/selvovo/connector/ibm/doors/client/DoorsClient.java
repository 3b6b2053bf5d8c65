/*
 * Runs DOORS operations on one background thread per client and waits for them in polling rounds.
 * execute submits a callable to the single-thread executor, and the callable passes the shared
 * static workbench and an application from the invoker to the operation. getExecuted waits one
 * polling interval at a time. After each timeout it asks the invoker whether the DOORS client
 * process is alive, failing once the subclass's retry count is used up or the process has stopped.
 * Worker failures are unwrapped into unchecked exceptions, and dispose shuts the executor down
 * before disposing the invoker.
 */
package com.selvovo.connector.ibm.doors.client;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.util.concurrent.ExecutionError;
import com.google.common.util.concurrent.UncheckedExecutionException;
import com.sodius.mdw.core.CoreException;
import com.sodius.mdw.core.MDWorkbench;
import com.sodius.mdw.core.MDWorkbenchFactory;
import com.selvovo.artifacts.exceptions.ConnectorException;
import com.selvovo.artifacts.exceptions.ConnectorInterruptedException;
import com.selvovo.artifacts.exceptions.ConnectorTransportException;
import com.selvovo.connector.ibm.doors.DoorsOperation;
import com.selvovo.connector.ibm.doors.DoorsOperationWithApplicationInvoker;

import java.time.Duration;
import java.time.temporal.ChronoUnit;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/* 
 * Each client runs its DOORS operations one at a time on a single thread,
 * so a client cannot run queries in parallel.
 */
public abstract class DoorsClient {
	/**
	 * Read on every execute call, so changing the property affects later operations without a new
	 * client.
	 */
	static final String POLLING_INTERVAL_SYSTEM_PROPERTY = "com.selvovo.connector.ibm.doors.processPollingIntervalMilliseconds";
	/**
	 * One minute, which is 60,000 ms.
	 */
	static final long DEFAULT_POLLING_INTERVAL = Duration.of(1, ChronoUnit.MINUTES).toMillis();

	private final Logger logger;

	/**
	 * One workbench shared by every client in the JVM, created once when the class is loaded;
	 * operations receive it in createDoorsOperationCallable.
	 */
	private static MDWorkbench workbench;

	static {
		try {
			workbench = MDWorkbenchFactory.create("tasktop.sync");
		} catch (CoreException e) {
			// Thrown from a static initializer, this surfaces as ExceptionInInitializerError, and
			// the class cannot be used afterwards.
			throw new ConnectorException("An error occurred while creating workbench.", e);
		}
	}

	private final ExecutorService executor;

	private final DoorsOperationWithApplicationInvoker applicationInvoker;

	@VisibleForTesting
	static long getPollingInterval() {
		// Long.getLong falls back to the default when the property is unset or not a valid number.
		return Long.getLong(POLLING_INTERVAL_SYSTEM_PROPERTY, DEFAULT_POLLING_INTERVAL);
	}

	protected DoorsClient(DoorsOperationWithApplicationInvoker applicationInvoker) {
		// A single-thread executor is what makes one client run its operations one after another.
		this(Executors.newSingleThreadExecutor(), applicationInvoker, LoggerFactory.getLogger(DoorsClient.class));
	}

	@VisibleForTesting
	DoorsClient(ExecutorService executor, DoorsOperationWithApplicationInvoker applicationInvoker, Logger logger) {
		this.executor = executor;
		this.applicationInvoker = applicationInvoker;
		this.logger = logger;
	}

	public <T> T execute(final DoorsOperation<T> operation) {
		return execute(operation, getPollingInterval(), getNumberOfRetries());
	}

	/**
	 * The number of timeouts getExecuted tolerates before giving up.
	 */
	abstract protected long getNumberOfRetries();

	@VisibleForTesting
	protected <T> T execute(final DoorsOperation<T> operation, long pollingInterval, long numberOfRetries) {
		// On a busy client the task waits in the executor queue, and that waiting counts against
		// the polling rounds.
		Future<T> result = executor.submit(createDoorsOperationCallable(operation));
		long startTimeMs = System.currentTimeMillis();
		final String operationSimpleName = operation.getClass().getSimpleName();
		logger.trace("Starting Doors operation: {}", operationSimpleName);
		try {
			return getExecuted(result, pollingInterval, numberOfRetries);
		} catch (ExecutionException e) {
			// Unpack the ExecutionException and throw an exception that is more understandable for connector clients.
			Throwable cause = e.getCause();
			// Error causes keep their type through Guava's ExecutionError; every other cause,
			// checked or not, becomes UncheckedExecutionException with the original as its cause.
			if (cause instanceof Error) {
				throw new ExecutionError(cause.getMessage(), (Error) cause);
			} else {
				throw new UncheckedExecutionException(cause.getMessage(), cause);
			}
		} catch (ConnectorInterruptedException e) {
			// Consider an interruption as a transport problem.
			throw new ConnectorTransportException(e.getMessage(), e);
		} finally {
			// cancel(true) interrupts the worker if the operation is still running, for example
			// after a timeout, so it stops holding the single thread; on a finished future it does
			// nothing.
			result.cancel(true);
			if (logger.isTraceEnabled()) {
				long endTimeMs = System.currentTimeMillis();
				logger.trace("Finished Doors operation in {} ms: {}", endTimeMs - startTimeMs, operationSimpleName);
			}
		}
	}

	private <T> Callable<T> createDoorsOperationCallable(final DoorsOperation<T> operation) {
		// Keep the name of the thread so multiple callable operations in parallel can be better understood.
		final String foregroundThreadName = Thread.currentThread().getName();
		return new Callable<T>() {
			@Override
			public T call() {
				logger.trace("Starting {} on behalf of foreground thread {}.", operation.getClass().getSimpleName(),
						foregroundThreadName);
				try {
					return applicationInvoker.executeWithApplication(app -> operation.call(workbench, app));
				} finally {
					logger.trace("Finished {} on behalf of foreground thread {}.", operation.getClass()
							.getSimpleName(), foregroundThreadName);
				}
			}
		};
	}

	/**
	 * Wait for the execution to complete as long as the DOORS client process hasn't stopped and the number of retries
	 * isn't exhausted.
	 */
	private <T> T getExecuted(Future<T> result, long pollingInterval, long numberOfRetriesIfDoorsPresent)
			throws ExecutionException {
		// retryCount counts timeouts. With a 60,000 ms interval and 120 retries, timeouts 0 to 119
		// keep waiting while the process is alive, and the 121st, at retryCount 120, fails
		// reporting 7,260,000 ms.
		for (int retryCount = 0;; retryCount++) {
			logger.trace("Waiting up to {} ms before checking health of doors client.", pollingInterval);
			try {
				// Might throw TimeoutException, InterruptedException and ExecutionException.
				return result.get(pollingInterval, TimeUnit.MILLISECONDS);
			} catch (InterruptedException ex) {
				// execute catches a resulting ConnectorInterruptedException and rethrows it as
				// ConnectorTransportException.
				ConnectorInterruptedException.handleInterruptedException(ex);
			} catch (TimeoutException ex) {
				logger.trace("Operation hasn't finished. Checking doors client.");
				// A nominal time, the interval times the completed rounds, not measured clock
				// time.
				long waitDuration = pollingInterval * (retryCount + 1);
				boolean doorsClientProcessIsRunning = isDoorsClientProcessAlive();
				// The retry limit is checked before liveness, so once it is reached this message
				// is used and reports the running status. With zero retries, the first timeout
				// fails.
				if (retryCount >= numberOfRetriesIfDoorsPresent) {
					// If we've waited enough, raise an exception.
					throw new ConnectorTransportException(String.format(
							"DOORS operation didn't complete after waiting %d ms. DOORS client running status is: %b",
							waitDuration, doorsClientProcessIsRunning), ex);
				}
				if (!doorsClientProcessIsRunning) {
					// If DOORS isn't running, we're never going to get a result and raise an exception.
					throw new ConnectorTransportException(String.format(
							"DOORS client has stopped after waiting %d ms.", waitDuration), ex);
				}
			}
		}
	}

	@VisibleForTesting
	boolean isDoorsClientProcessAlive() {
		return applicationInvoker.isDoorsClientProcessAlive();
	}

	void dispose() {
		// shutdownNow interrupts an operation still running on the worker before the invoker is
		// disposed.
		executor.shutdownNow();
		applicationInvoker.dispose();
	}
}
