package com.selvovo.connector.ibm.doors;

import com.sodius.mdw.core.MDWorkbench;
import com.sodius.mdw.platform.doors.DoorsApplication;
import com.selvovo.artifacts.Entity;

/**
 * All callers go through the final call(). Subclasses supply only doCall.
 */
public abstract class DoorsOperation<T> {
	/**
	 * To call this method, use call() instead.
	 */
	public abstract T doCall(MDWorkbench workbench, DoorsApplication doorsApplication);

	/**
	 * Public signature for executing this operation.
	 */
	public final T call(MDWorkbench workbench, DoorsApplication doorsApplication) {
		return doCall(workbench, doorsApplication);
	}

	/**
	 * The FORMAL_MODULE attribute holds a ValueWithLabel. Its id is used as the module's qualified
	 * name.
	 */
	protected static String getModuleQualifiedName(Entity entity) {
		return entity.getAttributeChecked(DoorsFieldTemplates.FORMAL_MODULE).getId();
	}
}
