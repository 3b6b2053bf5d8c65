/**
 * Makes declarations in this package non-null unless annotated otherwise, for Eclipse null
 * analysis.
 */
@NonNullByDefault
package com.selvovo.connector.ibm.doors.attachments;

import org.eclipse.jdt.annotation.NonNullByDefault;
