/**
 * Makes types in this package non-null by default unless annotated otherwise.
 */
@NonNullByDefault
package com.selvovo.connector.ibm.doors.search;

import org.eclipse.jdt.annotation.NonNullByDefault;
