// Stand-in for the DOORS client library: gives the bytes of a rich text's OLE objects.
package com.sodius.mdw.metamodel.doors.richtext;

import java.io.IOException;
import java.io.InputStream;

public interface AttachmentResolver {
	InputStream getInputStream(Attachment attachment) throws IOException;
}
