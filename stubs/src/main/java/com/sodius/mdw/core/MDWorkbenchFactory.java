// Stand-in for the DOORS client library: creates workbenches.
package com.sodius.mdw.core;

public final class MDWorkbenchFactory {
	public static MDWorkbench create(String name) throws CoreException {
		return new MDWorkbench();
	}

	private MDWorkbenchFactory() {
	}
}
