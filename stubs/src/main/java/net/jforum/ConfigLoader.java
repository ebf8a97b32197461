// Stand-in for JForum 2, which no registry serves: starts the settings and the DAOs. There is no cache engine and no login authenticator to
// start: the program's own sign-in fills the session.
package net.jforum;

import net.jforum.dao.DataAccessDriver;
import net.jforum.util.preferences.SystemGlobals;

public class ConfigLoader {

	private ConfigLoader() {
	}

	public static void startSystemglobals(String appPath, String mainConfigurationFile) {
		SystemGlobals.loadAdditionalDefaults(appPath == null ? mainConfigurationFile : appPath + mainConfigurationFile);
	}

	public static void startCacheEngine() {
	}

	public static void stopCacheEngine() {
	}

	public static void createLoginAuthenticator() {
	}

	public static void loadDaoImplementation() {
		DataAccessDriver.init();
	}
}
