/*
 * Runs functions against a DOORS batch server application that is created lazily and recycled
 * after a fixed number of uses. executeWithApplication creates the application when none exists
 * and revalidates it if its client process has died. It then counts the call and disposes of the
 * application once the count reaches the limit, so the next call starts a new one. Client
 * initialization and disposal share one static semaphore, so across all invokers in the JVM only
 * one doors.exe start or teardown runs at a time. After dispose, further calls fail with
 * IllegalStateException.
 */
package com.selvovo.connector.ibm.doors;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Preconditions;
import com.sodius.mdw.platform.doors.DoorsApplication;
import com.selvovo.artifacts.ArtifactRepository;
import com.selvovo.artifacts.exceptions.ConnectorInterruptedException;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;

import org.eclipse.jdt.annotation.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DoorsOperationWithApplicationInvoker {

	private static final Logger LOG = LoggerFactory.getLogger(DoorsOperationWithApplicationInvoker.class);

	private static final Semaphore doorsClientInitializationLock = new Semaphore(1);
	
	private final ArtifactRepository repository;
	private final int doorsApplicationMaxNumberOfExecutions;
	
	/**
	 * Counts the calls made on the current application. It is reset to 0 whenever a new
	 * application is created.
	 */
	private int doorsApplicationCurrentNumberOfExecutions = 0;
	private boolean disposed = false;
	
	private final AtomicReference<DoorsBatchServerApplicationWithDiagnostics> application = new AtomicReference<DoorsBatchServerApplicationWithDiagnostics>();

	public DoorsOperationWithApplicationInvoker(ArtifactRepository repository, int doorsApplicationMaxNumberOfExecutions) {
		Preconditions.checkArgument(doorsApplicationMaxNumberOfExecutions > 0, "doorsApplicationMaxNumberOfExecutions must be greater than 0.");
		this.repository = repository;
		this.doorsApplicationMaxNumberOfExecutions = doorsApplicationMaxNumberOfExecutions;
	}

	public boolean isDoorsClientProcessAlive() {
		DoorsBatchServerApplicationWithDiagnostics currentApplication = application.get();
		return currentApplication != null ? currentApplication.isDoorsClientProcessAlive() : false;
	}
	
	/**
	 * Example with a limit of 3: calls one and two reuse the application. The third call runs, and
	 * in the finally block the count is 3, so the application is disposed and cleared. The fourth
	 * call creates a new application with the count back at 0. Disposal happens even when the
	 * function throws.
	 */
	public <R> R executeWithApplication(Function<DoorsApplication, R> function) {
		Preconditions.checkState(!disposed, "Doors operation invoker has been disposed.");
		
		if (application.get() == null) {
			initializeNewDoorsApplication();
		} else if (clientNotAlive()) {
			// A dead client process is revalidated on the same application object, and the
			// execution count is not reset.
			initializeDoorsClientProcess(application.get());
		}
		
		doorsApplicationCurrentNumberOfExecutions++;
		
		try {
			return function.apply(application.get());
		} finally {
			if (doorsApplicationCurrentNumberOfExecutions >= doorsApplicationMaxNumberOfExecutions) {
				LOG.trace("Doors application cannot be reused again. Disposing.");
				// getAndSet(null) clears the reference before disposal, so even a failed disposal
				// leaves the next call to create a fresh application.
				disposeDoorsApplicationQuietly(application.getAndSet(null));
				LOG.trace("Finished disposing of Doors application.");
			}
		}
	}
	
	private void initializeNewDoorsApplication() {
		application.set(createApplication());
		doorsApplicationCurrentNumberOfExecutions = 0;
	}

	/**
	 * Allows the timing of how doors.exe is initialized to be changed from tests.
	 */
	@VisibleForTesting
	DoorsBatchServerApplicationWithDiagnostics createApplication() {
		DoorsBatchServerApplicationWithDiagnostics applicationCandidate = DoorsBatchServerApplicationWithDiagnostics.createApplication(repository);
		// The candidate is validated before it is stored. If validation throws, no application is
		// set and the counter is not reset.
		initializeDoorsClientProcess(applicationCandidate);
		return applicationCandidate;
	}
	
	private boolean clientNotAlive() {
		 return application.get() != null && !application.get().isDoorsClientProcessAlive();
	}
	
	private void initializeDoorsClientProcess(DoorsBatchServerApplicationWithDiagnostics applicationCandidate) {
		try {
			doorsClientInitializationLock.acquire();
			try {
				LOG.trace("Initalizing doors.exe process.");
				com.sodius.mdw.metamodel.doors.connectors.dxl.DoorsUtils.validate(applicationCandidate);
			} finally {
				LOG.trace("Finished initializing doors.exe process.");
				doorsClientInitializationLock.release();
			}
		} catch(InterruptedException e) {
			ConnectorInterruptedException.handleInterruptedException(e);
		}
	}
	
	public void dispose() {
		if (!disposed) {
			disposed = true;
			disposeDoorsApplicationQuietly(application.getAndSet(null));
		}
	}

	@VisibleForTesting
	void disposeDoorsApplicationQuietly(@Nullable DoorsBatchServerApplicationWithDiagnostics oldApplication) {
		try {
			doorsClientInitializationLock.acquire();
			try {
				// The argument is null when no application exists. In that case the method only
				// takes and releases the lock.
				if(oldApplication != null){
					oldApplication.dispose();
					waitForDoorsClientProcessToDie(oldApplication);
				} 
			} finally {
				doorsClientInitializationLock.release();
			}
		} catch(InterruptedException e) {
			ConnectorInterruptedException.handleInterruptedException(e);
		} catch(RuntimeException e) {
			LOG.warn("Failed to dispose of doors application.", e);
		}
	}

	private void waitForDoorsClientProcessToDie(DoorsBatchServerApplicationWithDiagnostics oldApplication) throws InterruptedException {
		Process doorsClientProcess = oldApplication.getDoorsClientProcess();
		if(doorsClientProcess != null){
			// Waits at most two seconds for the process to exit. If it is still running after
			// that, the method returns anyway.
			doorsClientProcess.waitFor(2, TimeUnit.SECONDS);
		}
	}	
}
