package de.rpgframework;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.prefs.Preferences;

import org.cymeren.rpgframework.RPGFrameworkImpl;

/**
 * Sets the framework up once and hands it out. The data directory is the
 * system property "data.dir" (set by the bootloader), else the one the
 * bootloader stored in the Preferences, else the bootloader's default.
 */
public class RPGFrameworkLoader {

	private static RPGFramework instance;

	//-------------------------------------------------------------------
	public static synchronized RPGFramework getInstance() {
		if (instance==null) {
			RPGFrameworkImpl impl = new RPGFrameworkImpl(getDataDirectory());
			instance = impl;
			impl.start();
		}
		return instance;
	}

	//-------------------------------------------------------------------
	private static Path getDataDirectory() {
		String dir = System.getProperty("data.dir");
		if (dir==null)
			dir = Preferences.userRoot().node("/de/rpgframework").get("dataDir", null);
		if (dir!=null)
			return Paths.get(dir);
		String os = System.getProperty("os.name");
		if (os.equalsIgnoreCase("Linux"))
			return Paths.get(System.getProperty("user.home"), ".local", "share", "rpgframework");
		if (os.contains("Windows"))
			return Paths.get(System.getenv("APPDATA"), "rpgframework");
		return Paths.get(System.getProperty("user.home"), "rpgframework");
	}

}
