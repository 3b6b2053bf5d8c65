// Stand-in for the DOORS client library: a DXL fragment read from a file or resource.
package com.sodius.mdw.platform.doors.dxl;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class DXLFileFragment extends DXLFragment {
	private final URL url;

	private DXLFileFragment(URL url) {
		this.url = url;
	}

	public static DXLFileFragment create(URL url) {
		return new DXLFileFragment(url);
	}

	@Override
	String toDXL() throws IOException {
		if (url == null) {
			throw new IOException("DXL file not found.");
		}
		try (InputStream in = url.openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
