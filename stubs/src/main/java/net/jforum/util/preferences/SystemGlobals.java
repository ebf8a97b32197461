// Stand-in for JForum 2, which no registry serves: the settings: built-in defaults, overridden by the properties files loaded.
package net.jforum.util.preferences;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class SystemGlobals {

	private static final Properties DEFAULTS = new Properties();
	private static final Properties VALUES = new Properties(DEFAULTS);
	private static final Properties QUERIES = new Properties();
	static {
		DEFAULTS.setProperty("defaultUserGroup", "1");
		DEFAULTS.setProperty("anonymous.userId", "1");
		DEFAULTS.setProperty("dateTime.format", "yyyy/MM/dd HH:mm");
		DEFAULTS.setProperty("posts.cache.enabled", "true");
	}

	private SystemGlobals() {
	}

	public static String getValue(String key) {
		return VALUES.getProperty(key);
	}

	public static int getIntValue(String key) {
		return Integer.parseInt(getValue(key).trim());
	}

	public static boolean getBoolValue(String key) {
		return Boolean.parseBoolean(getValue(key));
	}

	/** Loads a properties file (a class path resource or a file); a missing one is skipped. */
	public static void loadAdditionalDefaults(String file) {
		load(file, VALUES);
	}

	public static void loadQueries(String file) {
		load(file, QUERIES);
	}

	static void load(String file, Properties into) {
		if (file == null) {
			return;
		}
		try {
			InputStream in = SystemGlobals.class.getResourceAsStream(file.startsWith("/") ? file : "/" + file);
			if (in == null && new java.io.File(file).isFile()) {
				in = new java.io.FileInputStream(file);
			}
			if (in != null) {
				try {
					into.load(in);
				} finally {
					in.close();
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException("Cannot read " + file, e);
		}
	}
}
