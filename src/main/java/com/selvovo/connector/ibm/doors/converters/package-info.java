@NonNullByDefault
package com.selvovo.connector.ibm.doors.converters;

import org.eclipse.jdt.annotation.NonNullByDefault;
