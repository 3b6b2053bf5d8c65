/*
 * Fetches last-modified dates, keyed by absolute number, for a fixed list of DOORS objects. It
 * runs a DoorsDefaultPrecisionLastModifiedDateRetriever over a DXL engine on the application.
 */
package com.selvovo.connector.ibm.doors;

import com.google.common.collect.ImmutableList;
import com.sodius.mdw.core.MDWorkbench;
import com.sodius.mdw.platform.doors.DoorsApplication;
import com.sodius.mdw.platform.doors.dxl.DXLEngine;

import java.util.List;
import java.util.Map;

public class DoorsGetDefaultPrecisionLastModifiedDateOperation extends DoorsOperation<Map<Long, String>> {

    private final List<com.sodius.mdw.metamodel.doors.Object> objects;

    public DoorsGetDefaultPrecisionLastModifiedDateOperation(List<com.sodius.mdw.metamodel.doors.Object> objects) {
        // The copy isolates this operation from later changes to the caller's list;
        // ImmutableList.copyOf rejects null elements.
        this.objects = ImmutableList.copyOf(objects);
    }

    @Override
    public Map<Long, String> doCall(MDWorkbench workbench, DoorsApplication application) {
          return new DoorsDefaultPrecisionLastModifiedDateRetriever(new DXLEngine(application)).getLastModifiedDateByAbsoluteNumber(objects);
    }
}
