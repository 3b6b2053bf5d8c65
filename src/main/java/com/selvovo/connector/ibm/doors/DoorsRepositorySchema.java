/*
 * Defines the repository connection fields for a DOORS connector. These are a location URL limited
 * to the doors scheme and a required username and password mapped to the platform's standard
 * credential fields. They also include a required path to the DOORS client executable and optional
 * folder hierarchy filters.
 */
package com.selvovo.connector.ibm.doors;

import com.selvovo.artifacts.schema.Field;
import com.selvovo.artifacts.schema.RepositoryFields;
import com.selvovo.artifacts.spi.DefineRepositorySchemaOperation;
import com.selvovo.artifacts.spi.schema.Fields;

import java.io.File;
import java.net.URI;

public class DoorsRepositorySchema extends DefineRepositorySchemaOperation {

	public static final Field<URI> LOCATION = Fields.newRepositoryLocationField().urlWithSchemes("doors").create();
	
	public static final Field<String> USERNAME = Fields.newStringField().mapsTo(RepositoryFields.USERNAME).required().create();
	public static final Field<String> PASSWORD = Fields.newStringField().mapsTo(RepositoryFields.PASSWORD).required().create();
	
	/**
	 * Only a path ending in doors.exe is accepted.
	 */
	public static final Field<File> DOORS_PATH = Fields.newFileField()
			.required()
			.identity("doorsPath")
			.label("Path to doors.exe")
			.description("Example Path: C:\\IBM\\Rational\\DOORS\\9.5\\bin\\doors.exe. This is the same executable used to launch the DOORS native client.")
			.endsWith("doors.exe")
			.create();
	
	/**
	 * Unlike the other fields, this one is not required. The description shows the expected
	 * format, a comma-separated list of folder paths.
	 */
	public static final Field<String> FOLDER_HIERARCHY_FILTERS = Fields.newStringField()
        	.identity("folderHierarchyFilters")
        	.label("Folder Hierarchy Filters")
        	.description(
        			"To improve performance, specify the subset of your folder hierarchy you\u2019d like available for your collection. Example Format: /Folder 1/Subfolder 1, /Folder 2")
        	.create();

}
