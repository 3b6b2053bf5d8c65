@NonNullByDefault
package com.selvovo.connector.ibm.doors;

import org.eclipse.jdt.annotation.NonNullByDefault;
