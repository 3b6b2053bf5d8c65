// Stand-in for the DOORS client library: a DXL fragment written in memory.
package com.sodius.mdw.platform.doors.dxl;

public class DXLBufferFragment extends DXLFragment {
	private final StringBuilder buffer = new StringBuilder();

	public static DXLBufferFragment create() {
		return new DXLBufferFragment();
	}

	public DXLBufferFragment append(Object value) {
		buffer.append(value);
		return this;
	}

	public DXLBufferFragment appendLine(String line) {
		buffer.append(line).append('\n');
		return this;
	}

	/** Appends a DXL string literal. */
	public DXLBufferFragment quote(String value) {
		buffer.append('"').append(value.replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
		return this;
	}

	@Override
	String toDXL() {
		return buffer.toString();
	}
}
