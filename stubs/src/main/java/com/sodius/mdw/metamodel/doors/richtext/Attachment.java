// Stand-in for the DOORS client library: an OLE object of a rich text.
package com.sodius.mdw.metamodel.doors.richtext;

public class Attachment {
	private final String path;
	private final String mimeType;

	Attachment(String path, String mimeType) {
		this.path = path;
		this.mimeType = mimeType;
	}

	public String getPath() {
		return path;
	}

	public String getMimeType() {
		return mimeType;
	}
}
