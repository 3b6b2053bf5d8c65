// Stand-in for the DOORS client library: runs DXL fragments through a DOORS application.
package com.sodius.mdw.platform.doors.dxl;

import com.sodius.mdw.platform.doors.DoorsApplication;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.eclipse.core.runtime.CoreException;

import standin.doors.DoorsDatabase;

public class DXLEngine {
	private final DoorsApplication application;

	public DXLEngine(DoorsApplication application) {
		this.application = application;
	}

	/** Writes the fragments, in order, to one file, runs it with the application and reads the file outputs back. */
	public void execute(DXLFragment... fragments) throws CoreException {
		File script = null;
		try {
			script = File.createTempFile("mdw", ".dxl");
			StringBuilder text = new StringBuilder();
			for (DXLFragment fragment : fragments) {
				text.append(fragment.toDXL()).append('\n');
			}
			Files.writeString(script.toPath(), text, StandardCharsets.UTF_8);
			application.runFile(script);
			for (DXLFragment fragment : fragments) {
				fragment.afterRun();
			}
		} catch (IOException e) {
			throw DoorsDatabase.failure(1, "The DXL could not be run: " + e.getMessage());
		} finally {
			if (script != null) {
				script.delete();
			}
		}
	}
}
