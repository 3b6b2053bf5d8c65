// Stand-in for the DOORS client library: the library's checked exception, carrying a status.
package com.sodius.mdw.core;

import org.eclipse.core.runtime.IStatus;

public class CoreException extends org.eclipse.core.runtime.CoreException {
	private static final long serialVersionUID = 1L;

	public CoreException(IStatus status) {
		super(status);
	}
}
