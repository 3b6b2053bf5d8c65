/*
 * Runs the bundled closeModules.dxl script, loaded from this class's package resources, against
 * the DOORS application through a DXL engine, and returns no value.
 */
package com.selvovo.connector.ibm.doors;

import com.sodius.mdw.core.MDWorkbench;
import com.sodius.mdw.platform.doors.DoorsApplication;
import com.sodius.mdw.platform.doors.dxl.DXLEngine;
import com.sodius.mdw.platform.doors.dxl.DXLFileFragment;
import com.sodius.mdw.platform.doors.dxl.DXLFragment;
import com.selvovo.artifacts.spi.Operation;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.emf.common.util.WrappedException;

public class DoorsCloseAllModulesOperation extends DoorsOperation<Operation.NoValue> {

	@Override
	public Operation.NoValue doCall(MDWorkbench workbench, DoorsApplication application) {
		DXLFragment closeModulesFragment = DXLFileFragment.create(getClass().getResource("closeModules.dxl"));
		try {
			new DXLEngine(application).execute(closeModulesFragment);
		} catch (CoreException e) {
			throw new WrappedException(e);
		}
		return Operation.NoValue.INSTANCE;
	}
}
