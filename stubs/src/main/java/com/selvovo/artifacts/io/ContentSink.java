// Stand-in for the integration host's SDK: where an attachment's content is written (the host hands it in).
package com.selvovo.artifacts.io;

import java.io.IOException;
import java.io.OutputStream;

public interface ContentSink {
	OutputStream openStream() throws IOException;
}
