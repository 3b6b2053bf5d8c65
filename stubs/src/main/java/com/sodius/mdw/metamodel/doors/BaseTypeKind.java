// Stand-in for the DOORS client library: the base types of DOORS attribute types.
package com.sodius.mdw.metamodel.doors;

public enum BaseTypeKind {
	TEXT_LITERAL, STRING_LITERAL, INTEGER_LITERAL, REAL_LITERAL, DATE_LITERAL, ENUMERATION_LITERAL, USERNAME_LITERAL;

	/** The kind of a database base type name such as "text" or "enumeration". */
	public static BaseTypeKind of(String name) {
		return valueOf(name.toUpperCase(java.util.Locale.ROOT) + "_LITERAL");
	}
}
