// Stand-in for the DOORS client library: a piece of a DXL script.
package com.sodius.mdw.platform.doors.dxl;

import java.io.IOException;

public abstract class DXLFragment {
	/** The DXL text of the fragment. */
	abstract String toDXL() throws IOException;

	/** Called once the script has run. */
	void afterRun() throws IOException {
	}
}
