// Stand-in for the DOORS client library: a running DOORS client that runs DXL files.
package com.sodius.mdw.platform.doors;

import java.io.File;

import org.eclipse.core.runtime.CoreException;

public interface DoorsApplication {
	int runFile(File file) throws CoreException;
}
