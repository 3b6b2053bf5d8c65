/*
 * Fetches last modified dates for a batch of DOORS objects from one module with a single DXL run,
 * returning them keyed by absolute number. It generates DXL that starts a document for the module,
 * appends each object's absolute number and ends the document. That code runs after a bundled
 * include snippet, and the output written to a file variable is captured into a buffer. The text
 * is parsed as newline-separated, tab-delimited number and date records; malformed records are
 * logged and skipped instead of failing the call.
 */
package com.selvovo.connector.ibm.doors;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Strings;
import com.sodius.mdw.metamodel.doors.FormalModule;
import com.sodius.mdw.platform.doors.dxl.DXLBufferFragment;
import com.sodius.mdw.platform.doors.dxl.DXLEngine;
import com.sodius.mdw.platform.doors.dxl.DXLFileFragment;
import com.sodius.mdw.platform.doors.dxl.DXLFragment;
import com.sodius.mdw.platform.doors.dxl.DXLVariable;
import com.selvovo.artifacts.exceptions.ConnectorException;
import com.selvovo.connector.ibm.doors.converters.DoorsArtifactConverter;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jdt.annotation.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DoorsDefaultPrecisionLastModifiedDateRetriever {
	private final Logger log;
	private final DXLEngine engine;

	public DoorsDefaultPrecisionLastModifiedDateRetriever(DXLEngine engine) {
		this(engine, LoggerFactory.getLogger(DoorsDefaultPrecisionLastModifiedDateRetriever.class));
	}

	@VisibleForTesting
	DoorsDefaultPrecisionLastModifiedDateRetriever(DXLEngine engine, Logger log) {
		this.engine = engine;
		this.log = log;
	}

	/**
	 * @param objects list of objects of a single module
	 * @return map of absolute number to last modified dates for objects in the module
	 */
	public Map<Long, String> getLastModifiedDateByAbsoluteNumber(List<com.sodius.mdw.metamodel.doors.Object> objects) {
		// The early return for empty input also keeps objects.get(0) in buildDxlFragment from
		// throwing.
		if (objects.isEmpty()) {
			return Collections.emptyMap();
		}
		DXLBufferFragment dxlFragment = buildDxlFragment(objects);
		String dxlOutput = executeDxlFragment(dxlFragment);
		return convertToMap(dxlOutput);
	}

	private DXLBufferFragment buildDxlFragment(List<com.sodius.mdw.metamodel.doors.Object> objects) {
		// The module comes from the first object only, so every object passed in must belong to
		// that same module.
		FormalModule module = objects.get(0).getModule();
		DXLBufferFragment dxlFragment = DXLBufferFragment.create();
		// For module "/P/M" with absolute numbers 3 and 7, this emits startDocument("/P/M",
		// outputFilename); appendObject(3); appendObject(7); endDocument(); on separate lines.
		dxlFragment
				.append("startDocument(")
				.quote(module.getQualifiedName())
				.appendLine(", outputFilename);");
		for (com.sodius.mdw.metamodel.doors.Object object : objects) {
			dxlFragment
					.append("appendObject(")
					.append(object.getAbsoluteNumber())
					.appendLine(");");
		}
		dxlFragment.appendLine("endDocument();");
		return dxlFragment;
	}

	private String executeDxlFragment(DXLBufferFragment dxlFragment) {
		StringBuffer output = new StringBuffer();
		try {
			// The file output variable binds the DXL name outputFilename to the buffer, decoded as
			// UTF-8. It is followed by the include snippet and then the generated calls, in that
			// order.
			engine.execute(
					DXLVariable.FileOutput.create("outputFilename", output, "UTF-8"),
					DXLFileFragment.create(DoorsArtifactConverter.class.getResource("/ReadLastModifiedDatesSnippet.inc")),
					dxlFragment
			);
		} catch (CoreException e) {
			// The checked CoreException is rethrown as a ConnectorException carrying a message
			// about this lookup.
			throw new ConnectorException("Failed to execute DXL to get the default precision last modified date.", e);
		}
		return output.toString();
	}

	@VisibleForTesting
	Map<Long, String> convertToMap(String output) {
		// Empty output yields an empty map without any warning; otherwise the returned map is
		// unmodifiable.
		if (output.isEmpty()) {
			return Collections.emptyMap();
		}

		Map<Long, String> absoluteNumberToLastModified = new HashMap<Long, String>();
		// Each line is one record, so "12\t<date>" maps 12L to "<date>".
		for (String record : output.split("\n")) {
			addRecordToMap(absoluteNumberToLastModified, record);
		}
		return Collections.unmodifiableMap(absoluteNumberToLastModified);
	}

	private void addRecordToMap(Map<Long, String> absoluteNumberToLastModifiedMap, String record) {
		// A blank line, or "12\t" with nothing after the tab, splits into a single element because
		// split drops trailing empty strings. Both are logged as unparsable, and so is a line with
		// extra tabs.
		String[] absoluteNumberAndLastModified = Strings.nullToEmpty(record).split("\t");
		if (absoluteNumberAndLastModified.length == 2) {
			Long absoluteNumber = parseAbsoluteNumber(absoluteNumberAndLastModified[0].trim());
			String lastModified = absoluteNumberAndLastModified[1].trim();
			// A duplicate absolute number keeps the later record, because put overwrites the
			// earlier value.
			if (isValid(absoluteNumber, lastModified)) {
				absoluteNumberToLastModifiedMap.put(absoluteNumber, lastModified);
			} else {
				log.warn("Absolute number and/or last modified date for record ({}) from DXL output is invalid.",
						record);
			}
		} else {
			log.warn("Failed to parse absolute number/last modified date record from DXL output ({}).", record);
		}
	}

	@Nullable
	private Long parseAbsoluteNumber(String absoluteNumber) {
		try {
			return Long.parseLong(absoluteNumber);
		} catch (NumberFormatException e) {
			log.warn("Failed to parse absolute number ({}) from DXL output as integer.", absoluteNumber);
		}
		return null;
	}

	private boolean isValid(@Nullable Long absoluteNumber, String lastModified) {
		// Rejects a number that failed to parse, zero or negative numbers, and a date that is
		// empty after trimming.
		return !(absoluteNumber == null || absoluteNumber <= 0 || lastModified.isEmpty());
	}
}
