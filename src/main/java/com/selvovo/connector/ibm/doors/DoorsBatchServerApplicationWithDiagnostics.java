/*
 * Wraps the DOORS batch server application to add trace logging around client start-up and DXL
 * file runs, and keeps a handle on the started client process. The public factory reads the
 * executable path, a server location converted by DoorsUtils.toPortServer, the credentials and an
 * idle timeout. It hands them to the private constructor, which passes them on to the superclass.
 * startDoorsClient records each started process, so isDoorsClientProcessAlive and
 * getDoorsClientProcess report on the most recently started one; before any start they see null.
 */
package com.selvovo.connector.ibm.doors;

import com.google.common.annotations.VisibleForTesting;
import com.sodius.mdw.metamodel.doors.connectors.dxl.DoorsBatchServerApplication;
import com.selvovo.artifacts.ArtifactRepository;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.emf.common.util.WrappedException;
import org.eclipse.jdt.annotation.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * {@link DoorsBatchServerApplication} subclass that includes logging around DXL usage to help diagnose issues.
 */
public class DoorsBatchServerApplicationWithDiagnostics extends DoorsBatchServerApplication {

	/**
	 * Ten minutes, which is 600000 ms.
	 */
	private static final long DEFAULT_DOORS_PROCESS_IDLE_TIMEOUT_MS = Duration.ofMinutes(10L).toMillis();

	/**
	 * System property name to use to set the Doors client process idle timeout in milliseconds. Defaults to
	 * {@link #DEFAULT_DOORS_PROCESS_IDLE_TIMEOUT_MS} if property is not set or is set to a negative value.
	 */
	static final String DOORS_PROCESS_IDLE_TIMEOUT_SYSTEM_PROPERTY = "com.selvovo.connector.ibm.doors.doorsProcessIdleTimeoutMs";

	private final Logger logger;
	/**
	 * Holds the last process started by startDoorsClient and stays null until the first start; the
	 * atomic reference makes the latest value visible to readers on other threads.
	 */
	private final AtomicReference<Process> doorsClientProcess = new AtomicReference<>();

	public static DoorsBatchServerApplicationWithDiagnostics createApplication(ArtifactRepository repository) {
		return createApplication(repository, LoggerFactory.getLogger(DoorsBatchServerApplicationWithDiagnostics.class));
	}

	@VisibleForTesting
	static DoorsBatchServerApplicationWithDiagnostics createApplication(ArtifactRepository repository, Logger logger) {
		File doorsExe = repository.getAttributeChecked(DoorsRepositorySchema.DOORS_PATH);
		String portServer = DoorsUtils.toPortServer(repository.getNormalizedLocation());
		String user = repository.getUsername();
		String password = repository.getPassword();
		// The timeout is resolved once, when the application is created, so later changes to the
		// system property affect only applications created afterwards.
		long doorsClientIdleTimeoutMs = getDoorsClientProcessIdleTimeout();
		logger.trace("Doors client idle timeout is {} ms.", doorsClientIdleTimeoutMs);
		try {
			return new DoorsBatchServerApplicationWithDiagnostics(doorsExe, portServer, user, password,
					doorsClientIdleTimeoutMs, logger);
		} catch (CoreException e) {
			// CoreException is checked, so it is wrapped in the unchecked WrappedException to keep
			// the factory free of a throws clause.
			throw new WrappedException(e);
		}
	}

	private static long getDoorsClientProcessIdleTimeout() {
		// Long.getLong also returns the default when the property is not a valid number. For
		// example, -1 becomes 600000 below, while 0 is kept as given.
		long idleTimeoutMs = Long.getLong(DOORS_PROCESS_IDLE_TIMEOUT_SYSTEM_PROPERTY,
				DEFAULT_DOORS_PROCESS_IDLE_TIMEOUT_MS);
		if (idleTimeoutMs < 0) {
			// negative values fall back to the default timeout
			idleTimeoutMs = DEFAULT_DOORS_PROCESS_IDLE_TIMEOUT_MS;
		}
		return idleTimeoutMs;
	}

	private DoorsBatchServerApplicationWithDiagnostics(File doorsExe, String data,
			@Nullable String user, @Nullable String password, long timeout, Logger logger) throws CoreException {
		super(doorsExe, data, user, password, timeout);
		this.logger = logger;
	}

	@Override
	protected Process startDoorsClient(@Nullable File doorsExe, @Nullable String data, @Nullable String user,
			@Nullable String password, @Nullable File dxlFile, @Nullable File logFile) throws IOException {
		logger.trace("Starting doors.exe process: {}", doorsExe);
		Process process = super.startDoorsClient(doorsExe, data, user, password, dxlFile, logFile);
		// This is set only after the superclass returns, so a start that throws IOException leaves
		// the previously recorded process in place.
		doorsClientProcess.set(process);
		logger.trace("Finished starting doors.exe process.");
		return process;
	}

	@Override
	public int runFile(@Nullable File file) throws CoreException {
		long startTimeMs = System.currentTimeMillis();
		logger.trace("Running DXL file: {}", file);
		try {
			return super.runFile(file);
		} finally {
			// Logging in finally reports the elapsed time even when runFile throws; the trace
			// check skips the second clock read when tracing is off.
			if (logger.isTraceEnabled()) {
				long endTimeMs = System.currentTimeMillis();
				logger.trace("Finished running DXL file in {} ms: {}", endTimeMs - startTimeMs, file);
			}
		}
	}

	public boolean isDoorsClientProcessAlive() {
		Process process = doorsClientProcess.get();
		// Returns false when no client has been started yet.
		return process == null ? false : process.isAlive();
	}

	@Nullable
	Process getDoorsClientProcess() {
		return doorsClientProcess.get();
	}
}
