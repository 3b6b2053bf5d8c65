/**
 * Makes every type in this package non-null by default unless marked Nullable.
 */
@NonNullByDefault
package com.selvovo.connector.ibm.doors.schema;

import org.eclipse.jdt.annotation.NonNullByDefault;
