// Stand-in for the DOORS database: the JSON database that the DOORS client stand-in reads and the commands change, in memory.
package standin.doors;

import com.google.gson.Gson;
import com.sodius.mdw.core.CoreException;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * The database: server, database id, users with passwords and the item tree. Loaded once per JVM from the file the
 * system property {@value #PROPERTY} names; every client shares it and changes stay in memory. Readers and writers
 * synchronize on the instance.
 */
public final class DoorsDatabase {
	public static final String PROPERTY = "doors.database";
	public static final String DATE_FORMAT = "MM/dd/yyyy HH:mm:ss";
	private static final Gson GSON = new Gson();
	private static DoorsDatabase instance;

	public String server;
	public String databaseId;
	public Map<String, String> users = new LinkedHashMap<>();
	public List<Item> items = new ArrayList<>();

	public static synchronized DoorsDatabase get() {
		if (instance == null) {
			Path path = Path.of(System.getProperty(PROPERTY, "stubs/doors-database.json"));
			try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
				instance = GSON.fromJson(reader, DoorsDatabase.class);
			} catch (IOException e) {
				throw new IllegalStateException("Cannot read the DOORS database " + path.toAbsolutePath(), e);
			}
		}
		return instance;
	}

	/** A deep copy of the item tree, taken under the lock. */
	public synchronized List<Item> copyItems() {
		return List.of(GSON.fromJson(GSON.toJson(items), Item[].class));
	}

	/** Runs a change under the lock; when it fails, the items are put back as they were. */
	public synchronized void atomically(Change change) throws org.eclipse.core.runtime.CoreException {
		String before = GSON.toJson(items);
		try {
			change.apply(this);
		} catch (org.eclipse.core.runtime.CoreException | RuntimeException e) {
			items = new ArrayList<>(List.of(GSON.fromJson(before, Item[].class)));
			throw e;
		}
	}

	public interface Change {
		void apply(DoorsDatabase database) throws org.eclipse.core.runtime.CoreException;
	}

	/** "36677@localhost" gives "localhost:36677". */
	private String hostAndPort() {
		String[] portAndHost = server.split("@", 2);
		return portAndHost[1] + ":" + portAndHost[0];
	}

	public String moduleUrl(String moduleId) {
		return url("M-" + moduleId);
	}

	public String objectUrl(String moduleId, long absoluteNumber) {
		return url("O-" + absoluteNumber + "-" + moduleId);
	}

	private String url(String kindAndId) {
		return "doors://" + hostAndPort() + "/?version=2&prodID=0&urn=urn:telelogic::1-" + databaseId + "-" + kindAndId;
	}

	/** The urn parameter of a URL, or the text itself when it has none. */
	public static String urn(String url) {
		int start = url.indexOf("urn=");
		if (start < 0) {
			return url;
		}
		int end = url.indexOf('&', start);
		return url.substring(start + 4, end < 0 ? url.length() : end);
	}

	/** The module that an object or module URL (or URN) names: its id follows the last '-'. */
	public Item moduleOfUrl(String url) {
		String urn = urn(url);
		return findModuleById(urn.substring(urn.lastIndexOf('-') + 1));
	}

	/** The object, deleted or not, that an object URL (or URN) names, or null. */
	public DbObject objectOfUrl(String url) {
		String urn = urn(url);
		int kind = urn.lastIndexOf("-O-");
		Item module = moduleOfUrl(urn);
		if (kind < 0 || module == null) {
			return null;
		}
		String absoluteNumber = urn.substring(kind + 3, urn.lastIndexOf('-'));
		try {
			return module.findObject(Long.parseLong(absoluteNumber));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	public Item findModuleById(String id) {
		Item[] found = new Item[1];
		forEachItem(items, item -> {
			if (item.isModule() && id.equals(item.id)) {
				found[0] = item;
			}
		});
		return found[0];
	}

	/** The item of a qualified name such as "/Project/Folder/Module", or null. */
	public Item findItem(String qualifiedName) {
		List<Item> level = items;
		Item found = null;
		for (String name : qualifiedName.replaceFirst("^/", "").split("/")) {
			found = level.stream().filter(item -> item.name.equals(name)).findFirst().orElse(null);
			if (found == null) {
				return null;
			}
			level = found.children;
		}
		return found;
	}

	private static void forEachItem(List<Item> level, Consumer<Item> consumer) {
		for (Item item : level) {
			consumer.accept(item);
			forEachItem(item.children, consumer);
		}
	}

	public static String now() {
		return new SimpleDateFormat(DATE_FORMAT).format(new Date());
	}

	/** Parses a database date ("MM/dd/yyyy HH:mm:ss" or "MM/dd/yyyy"), or null. */
	public static Date parseDate(String value) {
		if (value == null || value.isEmpty()) {
			return null;
		}
		try {
			return new SimpleDateFormat(value.length() > 10 ? DATE_FORMAT : "MM/dd/yyyy").parse(value);
		} catch (ParseException e) {
			return null;
		}
	}

	/** A CoreException whose status code DoorsStatusCode.isStatusCode recognises. */
	public static CoreException failure(int code, String message) {
		return new CoreException(new Status(IStatus.ERROR, "com.sodius.mdw.metamodel.doors", code, message, null));
	}

	/** A folder, project or formal module ("kind": folder, project, formal). */
	public static class Item {
		public String kind;
		public String id;
		public String name;
		public String description;
		public String prefix;
		/** The user who has the formal module open for exclusive edit, if any. */
		public String lockedBy;
		public List<Item> children = new ArrayList<>();
		public List<DbType> types = new ArrayList<>();
		public List<DbAttribute> attributes = new ArrayList<>();
		public List<DbView> views = new ArrayList<>();
		public List<DbObject> objects = new ArrayList<>();
		public long nextAbsoluteNumber;

		public boolean isModule() {
			return "formal".equals(kind);
		}

		public DbObject findObject(long absoluteNumber) {
			return find(objects, absoluteNumber);
		}

		private static DbObject find(List<DbObject> objects, long absoluteNumber) {
			for (DbObject object : objects) {
				DbObject found = object.absoluteNumber == absoluteNumber ? object : find(object.children, absoluteNumber);
				if (found != null) {
					return found;
				}
			}
			return null;
		}

		/** The list (the module's top level or a parent's children) that holds the object. */
		public List<DbObject> siblingsOf(DbObject object) {
			return objects.contains(object) ? objects : parentOf(object).children;
		}

		/** The parent object, or null for a top-level object. */
		public DbObject parentOf(DbObject object) {
			return parent(objects, object);
		}

		private static DbObject parent(List<DbObject> objects, DbObject child) {
			for (DbObject object : objects) {
				DbObject found = object.children.contains(child) ? object : parent(object.children, child);
				if (found != null) {
					return found;
				}
			}
			return null;
		}

		/** A new object, not yet placed, with the next absolute number and created/modified by the user, now. */
		public DbObject newObject(String user) {
			long highest = 0;
			for (DbObject object : allObjects()) {
				highest = Math.max(highest, object.absoluteNumber);
			}
			DbObject object = new DbObject();
			object.absoluteNumber = Math.max(nextAbsoluteNumber, highest + 1);
			nextAbsoluteNumber = object.absoluteNumber + 1;
			object.createdBy = user;
			object.createdOn = now();
			object.createdThru = "ManualInput";
			object.touch(user);
			return object;
		}

		/** Every object of the module, deleted ones included, in document order. */
		public List<DbObject> allObjects() {
			List<DbObject> result = new ArrayList<>();
			collect(objects, result);
			return result;
		}

		private static void collect(List<DbObject> objects, List<DbObject> result) {
			for (DbObject object : objects) {
				result.add(object);
				collect(object.children, result);
			}
		}

		public DbAttribute attribute(String name) {
			return attributes.stream().filter(a -> a.name.equals(name)).findFirst().orElse(null);
		}

		public DbType type(String name) {
			return types.stream().filter(t -> t.name.equals(name)).findFirst().orElse(null);
		}
	}

	/** An attribute type; baseType is one of text, string, integer, real, date, enumeration, username. */
	public static class DbType {
		public String name;
		public String baseType;
		public String min;
		public String max;
		public List<String> literals = new ArrayList<>();
	}

	/** A user-defined attribute; forObjects false means it exists for the module only. */
	public static class DbAttribute {
		public String name;
		public String type;
		public boolean multiValued;
		public boolean readOnly;
		public String dxl;
		public Boolean forObjects;
	}

	/** A view and the absolute numbers it shows (all objects when absent). */
	public static class DbView {
		public String name;
		public List<Long> objects;
	}

	/**
	 * An object. Texts and attribute values are stored as DOORS gives them: plain text, or XHTML when they start
	 * with '<'; multi-valued enumeration values are joined with "\n"; dates are "MM/dd/yyyy HH:mm:ss".
	 */
	public static class DbObject {
		public long absoluteNumber;
		public String heading;
		public String shortText;
		public String text;
		public Map<String, String> values = new LinkedHashMap<>();
		public String createdBy;
		public String createdOn;
		public String createdThru;
		public String lastModifiedBy;
		public String lastModifiedOn;
		public boolean deleted;
		public List<DbLink> links = new ArrayList<>();
		public List<DbExternalLink> externalLinks = new ArrayList<>();
		public List<DbDiscussion> discussions = new ArrayList<>();
		/** base64 image (PNG, JPEG, GIF or BMP) */
		public String image;
		/** the bytes (base64) of each OLE object, by the path that its {@code <object data="...">} names */
		public Map<String, String> oleObjects = new LinkedHashMap<>();
		public List<DbObject> children = new ArrayList<>();

		public void touch(String user) {
			lastModifiedBy = user;
			lastModifiedOn = now();
		}
	}

	/** An out-link to the object with this absolute number in the module with this id. */
	public static class DbLink {
		public String module;
		public long object;
		public String linkModule;
	}

	/** direction: "outward" or "inward" */
	public static class DbExternalLink {
		public String name;
		public String description;
		public String path;
		public String direction;
	}

	public static class DbDiscussion {
		public String summary;
		public String createdBy;
		public String createdOn;
		public String lastModifiedOn;
		public List<DbComment> comments = new ArrayList<>();
	}

	public static class DbComment {
		public String text;
		public String createdBy;
		public String createdOn;
	}
}
