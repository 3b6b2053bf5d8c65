/*
 * Holds shared constants for the DOORS connector: the URI scheme and default port, names of
 * built-in DOORS attributes and link fields, and virtual field names that start with a dollar
 * sign. It also holds the date formats and locale, length limits, placeholder texts and a schema
 * property key. The class is final with a private constructor, so it is used only through its
 * static members.
 */
package com.selvovo.connector.ibm.doors;

import com.selvovo.artifacts.schema.FieldPropertyKey;

public final class DoorsConstants {

	private DoorsConstants() {
		// prevent instantiation
	}

	public static final String SCHEME = "doors";
	public static final int PORT_DEFAULT = 36677;

	/**
	 * Display names of standard DOORS object attributes; IDENTITY_URL is the one exception, using
	 * the lower-case key "location".
	 */
	public static final String IDENTITY_ABSOLUTE_NUMBER = "Absolute Number";
	public static final String IDENTITY_CREATED_BY = "Created By";
	public static final String IDENTITY_CREATED_ON = "Created On";
	public static final String IDENTITY_CREATED_THRU = "Created Thru";
	public static final String IDENTITY_LAST_MODIFIED_BY = "Last Modified By";
	public static final String IDENTITY_LAST_MODIFIED_ON = "Last Modified On";
	public static final String IDENTITY_OBJECT_HEADING = "Object Heading";
	public static final String IDENTITY_OBJECT_SHORT_TEXT = "Object Short Text";
	public static final String IDENTITY_OBJECT_TEXT = "Object Text";
	public static final String IDENTITY_URL = "location";
	public static final String IDENTITY_OBJECT_NUMBER = "Object Number";

	/**
	 * Structural fields describing an object's position, URN and its parent, child, sibling, in,
	 * out and external links.
	 */
	public static final String IDENTITY_ABSOLUTE_POSITION = "Absolute Position";
	public static final String IDENTITY_URN = "Urn";
	public static final String IDENTITY_PARENT_LINK = "Parent Link";
	public static final String IDENTITY_CHILDREN_LINKS = "Children Links";
	public static final String IDENTITY_PREVIOUS_SIBLING_LINK = "Previous Sibling Link";
	public static final String IDENTITY_NEXT_SIBLING_LINK = "Next Sibling Link";
	public static final String IDENTITY_IN_LINKS = "In Links";
	public static final String IDENTITY_OUT_LINKS = "Out Links";
	public static final String IDENTITY_EXTERNAL_LINKS = "External Links";

	public static final String IDENTITY_FOLDER_OR_PROJECT = "FolderOrProject";
	public static final String IDENTITY_OLE_OBJECTS_AND_IMAGE = "OLE Objects And Image";

	/*
	 * Virtual fields. A virtual field allows the connector to define additional information so this information (if
	 * required) can be represented by the schema and then populated while creating or updating the corresponding
	 * object.
	 */
	public static final String IDENTITY_COMMENTS = "$Comments";
	/**
	 * The dollar prefix keeps these virtual names apart from the DOORS attribute names above.
	 */
	public static final String IDENTITY_SUMMARY = "$Summary";
	public static final String IDENTITY_MODULE_PREFIX = "$ModulePrefix";
	public static final String IDENTITY_MODULE_DESCRIPTION = "$ModuleDescription";

	/*
	 * Native Date Locale.
	 */
	public static final String DATE_LOCALE = String.valueOf(1033);
	private static final String TIME_FORMAT = " HH:mm:ss";
	public static final String DATE_FORMAT = "MM/dd/yyyy";
	/**
	 * Combines to "MM/dd/yyyy HH:mm:ss"; the leading space in TIME_FORMAT separates date and time,
	 * and HH is a 24-hour clock.
	 */
	public static final String DATE_TIME_FORMAT = DATE_FORMAT + TIME_FORMAT;

	public static final int STRING_MAX_LENGTH = 735;
	public static final String STANDARD_VIEW = "Standard view";
	public static final String ENUMERATION_LITERALS_SEPARATOR = "\n";

	/**
	 * Length limit for summaries; STRING_MAX_LENGTH above is a separate, larger limit of 735.
	 */
	public static final int SUMMARY_MAX_LENGTH = 50;
	public static final String MODULES_PROPERTY_KEY = "Modules";

	/**
	 * Placeholder texts with package-private access, visible only within this package.
	 */
	static final String NO_VIEW = "<no view>";
	static final String EMPTY_SUMMARY = "<empty summary>";

	/**
	 * Boolean field property stored under the key "isDxlAttribute".
	 */
	public static final FieldPropertyKey<Boolean> PROPERTY_IS_DXL_ATTRIBUTE = FieldPropertyKey
			.booleanProperty("isDxlAttribute");
}
