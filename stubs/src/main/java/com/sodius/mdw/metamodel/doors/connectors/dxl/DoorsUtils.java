// Stand-in for the DOORS client library: connects a DOORS client.
package com.sodius.mdw.metamodel.doors.connectors.dxl;

import com.sodius.mdw.platform.doors.DoorsApplication;

import org.eclipse.core.runtime.IStatus;

public final class DoorsUtils {
	/** Starts the client process when needed and logs in; an error status has code 3 (server) or 4 (credentials). */
	public static IStatus validate(DoorsApplication application) {
		return ((DoorsBatchServerApplication) application).connect();
	}

	private DoorsUtils() {
	}
}
