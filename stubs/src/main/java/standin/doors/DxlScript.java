// Stand-in for DOORS running a DXL file: runs its top-level declarations and calls and computes, for the functions that the connector's own DXL defines, what DOORS would. It runs no real DXL.
package standin.doors;

import com.sodius.mdw.core.CoreException;
import com.sodius.mdw.metamodel.doors.connectors.dxl.DoorsBatchServerApplication;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import standin.doors.DoorsDatabase.DbObject;
import standin.doors.DoorsDatabase.Item;

/**
 * Top-level statements are function definitions ({@code void f(...) { ... }}, whose bodies are skipped), declarations
 * ({@code string name = "value"}) and calls of functions that the script defines. The calls computed are those of
 * closeModules.dxl (closeAllModules) and ReadLastModifiedDatesSnippet.inc (startDocument, appendObject, endDocument:
 * the last modified date at its default precision, the day, as the DXL date format MM/dd/yyyy gives it).
 */
public final class DxlScript {
	private final DoorsBatchServerApplication application;
	private final String file;
	private final String text;
	private int position;
	private final Map<String, String> variables = new HashMap<>();
	private final Set<String> functions = new HashSet<>();
	private Item module;
	private StringBuilder output;
	private String outputFilename;

	private DxlScript(DoorsBatchServerApplication application, File file, String text) {
		this.application = application;
		this.file = file.getName();
		this.text = text;
	}

	public static void run(DoorsBatchServerApplication application, File file) throws CoreException {
		try {
			new DxlScript(application, file, Files.readString(file.toPath(), StandardCharsets.UTF_8)).run();
		} catch (IOException e) {
			throw DoorsDatabase.failure(1, "-E- DXL: cannot open file " + file + " for reading: " + e.getMessage());
		}
	}

	private void run() throws CoreException, IOException {
		while (skipSpace() < text.length()) {
			String first = word();
			skipBlanks();
			if (at('(')) {
				call(first, arguments());
			} else {
				String second = word();
				skipBlanks();
				if (at('(')) {
					skipBalanced('(', ')');
					skipSpace();
					if (!at('{')) {
						throw error("'{' expected after function " + second);
					}
					skipBalanced('{', '}');
					functions.add(second);
					continue;
				}
				// The first word is the declared type, and it is never checked: any word is
				// accepted as a type here, whereas DOORS reports an error for a type it does not
				// know.
				variables.put(second, at('=') ? value() : null);
			}
			skipBlanks();
			if (at(';')) {
				position++;
			}
		}
	}

	private void call(String function, List<String> arguments) throws CoreException, IOException {
		if (!functions.contains(function)) {
			throw error("undeclared function " + function);
		}
		DoorsDatabase database = DoorsDatabase.get();
		switch (function) {
		case "closeAllModules":
			application.getOpenModules().clear();
			break;
		case "startDocument":
			synchronized (database) {
				module = database.findItem(arguments.get(0));
			}
			if (module == null || !module.isModule()) {
				throw error("Cannot open module " + arguments.get(0));
			}
			application.getOpenModules().add(module.id);
			output = new StringBuilder();
			outputFilename = arguments.get(1);
			break;
		case "appendObject":
			synchronized (database) {
				DbObject object = module.findObject(Long.parseLong(arguments.get(0)));
				if (object != null && !object.deleted) {
					Date date = DoorsDatabase.parseDate(object.lastModifiedOn);
					output.append(object.absoluteNumber).append('\t')
							.append(date == null ? "" : new SimpleDateFormat("MM/dd/yyyy").format(date)).append('\n');
				}
			}
			break;
		case "endDocument":
			Files.writeString(new File(outputFilename).toPath(), output, StandardCharsets.UTF_8);
			break;
		default:
			throw error("the DOORS stand-in runs no real DXL, and does not provide " + function);
		}
	}

	private List<String> arguments() throws CoreException {
		List<String> arguments = new ArrayList<>();
		position++;
		while (skipSpace() < text.length() && !at(')')) {
			if (at(',')) {
				position++;
			} else if (at('"') || Character.isDigit(text.charAt(position)) || at('-')) {
				arguments.add(value());
			} else {
				String name = word();
				// As with functions, an undeclared variable is reported only when this argument is
				// read, so the statements before it have already run, unlike in DOORS.
				if (!variables.containsKey(name)) {
					throw error("undeclared variable " + name);
				}
				arguments.add(variables.get(name));
			}
		}
		position++;
		return arguments;
	}

	/** A string or number literal; any other expression is skipped and gives null. */
	private String value() throws CoreException {
		if (at('=')) {
			position++;
			skipBlanks();
		}
		if (at('"')) {
			StringBuilder value = new StringBuilder();
			for (position++; position < text.length() && !at('"'); position++) {
				char c = text.charAt(position);
				if (c == '\\' && position + 1 < text.length()) {
					char next = text.charAt(++position);
					c = next == 'n' ? '\n' : next == 't' ? '\t' : next;
				}
				value.append(c);
			}
			position++;
			return value.toString();
		}
		int start = position;
		if (at('-')) {
			position++;
		}
		while (position < text.length() && Character.isDigit(text.charAt(position))) {
			position++;
		}
		if (position > start) {
			return text.substring(start, position);
		}
		while (position < text.length() && !at(';') && !at('\n')) {
			position++;
		}
		return null;
	}

	private String word() throws CoreException {
		int start = position;
		while (position < text.length()
				&& (Character.isLetterOrDigit(text.charAt(position)) || text.charAt(position) == '_')) {
			position++;
		}
		if (start == position) {
			throw error("unexpected '" + (position < text.length() ? text.charAt(position) : "end of file") + "'");
		}
		return text.substring(start, position);
	}

	private boolean at(char c) {
		return position < text.length() && text.charAt(position) == c;
	}

	private void skipBlanks() {
		while (at(' ') || at('\t') || at('\r')) {
			position++;
		}
	}

	/** Skips white space and comments; returns the new position. */
	private int skipSpace() {
		while (position < text.length()) {
			if (Character.isWhitespace(text.charAt(position))) {
				position++;
			} else if (text.startsWith("//", position)) {
				int end = text.indexOf('\n', position);
				position = end < 0 ? text.length() : end;
			} else if (text.startsWith("/*", position)) {
				int end = text.indexOf("*/", position + 2);
				position = end < 0 ? text.length() : end + 2;
			} else {
				break;
			}
		}
		return position;
	}

	private void skipBalanced(char open, char close) throws CoreException {
		int depth = 0;
		do {
			if (skipSpace() >= text.length()) {
				throw error("'" + close + "' expected");
			}
			if (at('"')) {
				value();
				continue;
			}
			depth += at(open) ? 1 : at(close) ? -1 : 0;
			position++;
		} while (depth > 0);
	}

	private CoreException error(String message) {
		return DoorsDatabase.failure(1, "-E- DXL: <" + file + "> " + message);
	}
}
