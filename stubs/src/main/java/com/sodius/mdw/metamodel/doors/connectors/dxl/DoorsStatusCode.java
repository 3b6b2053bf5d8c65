// Stand-in for the DOORS client library: tells the status code of a DOORS failure.
package com.sodius.mdw.metamodel.doors.connectors.dxl;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;

public final class DoorsStatusCode {
	/** True when the throwable is a CoreException whose status, or one of its children, has the code. */
	public static boolean isStatusCode(Throwable throwable, int code) {
		return throwable instanceof CoreException && hasCode(((CoreException) throwable).getStatus(), code);
	}

	private static boolean hasCode(IStatus status, int code) {
		if (status.getCode() == code) {
			return true;
		}
		for (IStatus child : status.getChildren()) {
			if (hasCode(child, code)) {
				return true;
			}
		}
		return false;
	}

	private DoorsStatusCode() {
	}
}
