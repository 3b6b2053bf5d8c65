// Stand-in for the DOORS client library: a variable that a DXL script is given.
package com.sodius.mdw.platform.doors.dxl;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public abstract class DXLVariable extends DXLFragment {
	/** A string variable naming a file that the script writes; its text is appended to the output after the run. */
	public static class FileOutput extends DXLVariable {
		private final String name;
		private final StringBuffer output;
		private final String charset;
		private File file;

		private FileOutput(String name, StringBuffer output, String charset) {
			this.name = name;
			this.output = output;
			this.charset = charset;
		}

		public static FileOutput create(String name, StringBuffer output, String charset) {
			return new FileOutput(name, output, charset);
		}

		@Override
		String toDXL() throws IOException {
			file = File.createTempFile("dxl-output", ".txt");
			return "string " + name + " = " + DXLBufferFragment.create().quote(file.getAbsolutePath()).toDXL();
		}

		@Override
		void afterRun() throws IOException {
			output.append(Files.readString(file.toPath(), java.nio.charset.Charset.forName(charset)));
			Files.delete(file.toPath());
		}
	}
}
