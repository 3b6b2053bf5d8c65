// Stand-in for the DOORS client library: the DOORS client run in batch mode, here the process stubs/doors.exe in front of the DOORS stand-in's database.
package com.sodius.mdw.metamodel.doors.connectors.dxl;

import com.sodius.mdw.platform.doors.DoorsApplication;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

import standin.doors.DoorsDatabase;
import standin.doors.DxlScript;

/**
 * The client process is started by {@link DoorsUtils#validate}, which also logs in (server and credentials are checked
 * against the database). Each run is written to the process's standard input; the process stops when it has been
 * unused for the idle timeout (0: never) and when the application is disposed.
 */
public class DoorsBatchServerApplication implements DoorsApplication {
	private final File doorsExe;
	private final String data;
	private final String user;
	private final String password;
	private final long idleTimeoutMs;
	private final Set<String> openModules = ConcurrentHashMap.newKeySet();
	private Process process;
	private IStatus status = new Status(IStatus.ERROR, "com.sodius.mdw.metamodel.doors", "The DOORS client is not started.");

	public DoorsBatchServerApplication(File doorsExe, String data, String user, String password, long idleTimeoutMs)
			throws CoreException {
		this.doorsExe = doorsExe;
		this.data = data;
		this.user = user;
		this.password = password;
		this.idleTimeoutMs = idleTimeoutMs;
	}

	protected Process startDoorsClient(File doorsExe, String data, String user, String password, File dxlFile,
			File logFile) throws IOException {
		return new ProcessBuilder(doorsExe.getAbsolutePath(), "-d", String.valueOf(data), "-u", String.valueOf(user),
				"-idle", Long.toString(idleTimeoutMs)).redirectErrorStream(true)
				.redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
	}

	/** Starts the client process when it does not run, and logs in. */
	synchronized IStatus connect() {
		if (process == null || !process.isAlive()) {
			try {
				process = startDoorsClient(doorsExe, data, user, password, null, null);
			} catch (IOException e) {
				return status = error(1, "The DOORS client could not be started: " + e.getMessage());
			}
		}
		DoorsDatabase database = DoorsDatabase.get();
		if (!database.server.equals(data)) {
			status = error(3, "Could not connect to the DOORS database server " + data + ".");
		} else if (!database.users.containsKey(user) || !Objects.equals(database.users.get(user), password)) {
			status = error(4, "Authentication failed: the user name or password for " + user + " is incorrect.");
		} else {
			status = Status.OK_STATUS;
		}
		if (!status.isOK()) {
			dispose();
		}
		return status;
	}

	private static IStatus error(int code, String message) {
		return new Status(IStatus.ERROR, "com.sodius.mdw.metamodel.doors", code, message, null);
	}

	/** Fails unless logged in with a running client process, which is told of the use (restarting its idle time). */
	public synchronized void checkConnected() throws com.sodius.mdw.core.CoreException {
		if (!status.isOK()) {
			throw new com.sodius.mdw.core.CoreException(status);
		}
		try {
			OutputStream input = process.getOutputStream();
			input.write('\n');
			input.flush();
		} catch (IOException e) {
			// the process has stopped
		}
		if (!process.isAlive()) {
			throw DoorsDatabase.failure(1, "The DOORS client has stopped.");
		}
	}

	@Override
	public int runFile(File file) throws CoreException {
		checkConnected();
		DxlScript.run(this, file);
		return 0;
	}

	public String getUser() {
		return user;
	}

	/** The ids of the modules open in this client. */
	public Set<String> getOpenModules() {
		return openModules;
	}

	/** Stops the client process. */
	public synchronized void dispose() {
		if (process != null) {
			try {
				process.getOutputStream().close();
			} catch (IOException e) {
				// already closed
			}
			process.destroy();
		}
	}
}
