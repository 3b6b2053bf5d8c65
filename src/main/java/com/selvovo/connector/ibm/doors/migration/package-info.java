@NonNullByDefault
package com.selvovo.connector.ibm.doors.migration;

import org.eclipse.jdt.annotation.NonNullByDefault;
