/**
 * Makes types in this package non-null by default for Eclipse null analysis.
 */
@NonNullByDefault
package com.selvovo.connector.ibm.doors.client;

import org.eclipse.jdt.annotation.NonNullByDefault;
