// Stand-in for the DOORS client library: gives the size of a rich text's OLE objects.
package com.sodius.mdw.metamodel.doors.richtext;

public interface AttachmentSizeProvider {
	long getSize(Attachment attachment);
}
