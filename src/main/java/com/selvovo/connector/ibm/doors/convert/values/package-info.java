@NonNullByDefault
package com.selvovo.connector.ibm.doors.convert.values;

import org.eclipse.jdt.annotation.NonNullByDefault;
