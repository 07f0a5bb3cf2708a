/*
 * Installs, updates and starts a desktop application from remote repositories, then hands control
 * to that application's own main class. main reads bootloader.properties and turns the configured
 * repository names into URLs. It works out the installation and data state from user preferences,
 * the file system and the remote content lists, and asks the user for directories through Swing
 * dialogs where needed. It then creates the directories, downloads every file whose server copy is
 * newer, and optionally turns the release notes of updated files into one HTML page. Finally it
 * puts each JAR of the libs directory on a new class loader and invokes the configured main method
 * by reflection. The steps share static fields such as installDir, appDataDir, libDir, dataDir and
 * the repository maps, each set by an earlier step and read by a later one, so the call order in
 * main must be kept.
 */
package org.cymeren.bootloader;

import java.awt.AWTException;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.SplashScreen;
import java.awt.SystemTray;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.net.HttpRetryException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.UnknownHostException;
import java.nio.file.DirectoryStream;
import java.nio.file.FileSystems;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.nio.file.attribute.FileTime;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Installs, updates and launches the application.
 * It can perform:
 * <li>INSTALLATION - new installation
 * <li>UPDATE       - updates libraries and data
 * <li>UNINSTALLATION of an old installation
 * <li>START        - launches the configured main class
 * <br>
 * Configured by 'bootloader.properties'.
 */
public class BootLoader {
	
	/**
	 * Parses the date attribute of release note items, written as a four-digit year, month and day
	 * joined by hyphens; the parsed value is midnight of that day in the default time zone.
	 */
	private static DateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd");
	
	/**
	 * Read from the configuration in loadConfiguration; it names the preference node and is the
	 * last element of the default installation directory, so it must be set before
	 * getDefaultAppDir runs.
	 */
	private static String APPLICATION_ID;
	/**
	 * Node whose KEY_INSTALL_DIR entry marks a registered installation; getInstallationState
	 * treats a missing entry as not installed, and main writes it only just before launching.
	 */
	private static Preferences installPref;
	private static String KEY_INSTALL_DIR = "installDir";
	/**
	 * Directory string actually used: the registered value or the default from loadConfiguration,
	 * replaced by the user's choice in askUserDirectories; installDir is built from it.
	 */
	private static String VAL_INSTALL_DIR;
	private static String KEY_DATA_DIR = "dataDir";
	private static String VAL_DATA_DIR;
	/**
	 * Fixed node, independent of the application id, that holds the data directory under
	 * KEY_DATA_DIR.
	 */
	private static Preferences appDataPref;
	
	private static final String PROP_APPLICATION_ID = "application.id";
	private static final String PROP_MAIN_CLASS = "application.mainclass";
	/**
	 * Key of the base URL to which each repository name from libRepositories and dataRepositories
	 * is appended.
	 */
	private static final String PROP_UPDATE_BASE = "update.urlbase";
	
    private final static Logger logger = Logger.getLogger("bootloader");
    /**
     * Set by getInstallationState or askUserDirectories; prepareInstallation, uninstallGenesis1
     * and main all read it, so it must be set before they run.
     */
    private static Path installDir;
    private static Path appDataDir;
    private static URL baseURL;
    /**
     * Repository name to URL; as a HashMap it visits repositories in no defined order, and a name
     * listed twice keeps a single entry.
     */
    private static Map<String,URL> libRepositories = new HashMap<>();
    private static Map<String,URL> dataRepositories = new HashMap<>();
    /**
     * Set by getInstallationState once the install directory exists and again by
     * prepareInstallation; makeBootClasspath loads every JAR in it.
     */
    private static Path libDir;
    /**
     * Only prepareInstallation sets this, so installOrUpdate must run after it, or data repository
     * files would be resolved against null.
     */
    private static Path dataDir;
    
    /**
     * Names from all code repository content lists, filled by getInstallationState and used to
     * count missing files.
     */
    private static List<String> expectedJARs;

    private static SplashScreen splash;
	private static Graphics2D splashG;
	/**
	 * Count of splash lines drawn so far; each new line is drawn 14 pixels below the previous one.
	 */
	private static int line = 0;

    /**
     * Loader over the libs JARs, with the former context class loader as its parent; the
     * configured main class is loaded through it.
     */
    private static URLClassLoader systemClassLoader;
    private static List<URL> classpathURLs;
    private static TrayIcon trayIcon;
    /**
     * Visible, always-on-top owner for the directory dialog, created lazily and disposed as soon
     * as the dialog returns.
     */
    private static JFrame frame;
    
    /**
     * Stays null when parser setup in main fails; parseReleaseNotes then returns false at once.
     */
    private static DocumentBuilder builder;
    
	//-------------------------------------------------------------------
	static {
		// Runs when the class loads, before main logs anything; a missing or unreadable
		// logging.properties is only reported on stderr and startup continues.
		try {
		  InputStream ins = ClassLoader.getSystemResourceAsStream("logging.properties");
          LogManager.getLogManager().readConfiguration(ins);
	    } catch (Exception e) {
	      System.err.println("Failed configuring logging: "+e);
	      e.printStackTrace();
	    }
	}
	
	//-------------------------------------------------------------------
    private static void setTrayIcon() {
    	// The icon is added only where the platform supports a system tray; failing to add it is
    	// printed and otherwise ignored.
    	if (SystemTray.isSupported()) {
			try {
				URL url = ClassLoader.getSystemResource("images/icon.gif");
				Toolkit tk = Toolkit.getDefaultToolkit();
				Image image = tk.createImage(url);
				trayIcon = new TrayIcon(image);
				logger.fine("Set tray icon");
				SystemTray.getSystemTray().add(trayIcon);
			} catch (AWTException e) {
				e.printStackTrace();
			}
		}
	}

    //-------------------------------------------------------------------
    private static Properties loadConfiguration() {
         // An IOException while reading the configuration ends the program with exit status 0.
         InputStream ins = ClassLoader.getSystemResourceAsStream("bootloader.properties");
         Properties config = new Properties();
         try {
			config.load(ins);
		} catch (IOException e) {
			logger.log(Level.SEVERE, "Cannot access bootloader configuration", e);
			System.exit(0);
		}
         // Also published as a system property so that the launched application can read it.
         APPLICATION_ID = config.getProperty(PROP_APPLICATION_ID);
         System.setProperty("application.id", APPLICATION_ID);
         logger.config("Application is '"+APPLICATION_ID+"'");
         // The preference path depends on the id, so each application id has its own registered
         // installation directory.
         installPref = Preferences.userRoot().node("/org/example/"+APPLICATION_ID);
         logger.config("Application preferences expected in "+installPref.absolutePath());
         logger.fine("Default app dir : "+getDefaultAppDir());
         logger.fine("Registry app dir: "+VAL_INSTALL_DIR);
         
         appDataPref = Preferences.userRoot().node("/de/rpgframework");
         logger.config("RPGFramework preferences expected in "+appDataPref.absolutePath());
         logger.fine("Default data dir: "+getDefaultDataDir());
         logger.fine("Registry data dir: "+VAL_DATA_DIR);
         logger.fine("$APPDATA = "+System.getenv("APPDATA"));
         logger.fine("$ProgramFiles = "+System.getenv("ProgramFiles"));
         logger.finer("Environment = "+System.getenv());
         
         // A registered value wins, otherwise the platform default is used; nothing is written
         // back here, because preferences are saved only at the end of main.
         VAL_INSTALL_DIR = installPref.get(KEY_INSTALL_DIR, getDefaultAppDir().toString());
         VAL_DATA_DIR    = appDataPref.get(KEY_DATA_DIR, getDefaultDataDir().toString());
         logger.fine("Used  app dir: "+VAL_INSTALL_DIR);
         logger.fine("Used data dir: "+VAL_DATA_DIR);
         
         return config;
    }

    //-------------------------------------------------------------------
    private static List<String> getRepositoryContent(URL contentFileURL) throws IOException {
    	List<String> jarsToLoad = new ArrayList<String>();
    	BufferedReader in = null;
    	// Returns every line of the content file that is neither blank nor starts with '#', kept
    	// exactly as given; for the lines '# libs', '' and 'core.jar' the result is just
    	// 'core.jar'.
    	try {			
    		HttpURLConnection con = (HttpURLConnection)contentFileURL.openConnection();
    		con.connect();
    		// Both status checks throw inside the try, so the generic catch below logs them and
    		// rethrows them wrapped in an IOException with the message "Unexpected error".
    		if (con.getResponseCode()==HttpURLConnection.HTTP_NOT_FOUND) {
    			throw new HttpRetryException("Invalid repository URL\n"+contentFileURL, con.getResponseCode());
    		}
    		if (con.getResponseCode()!=HttpURLConnection.HTTP_OK) {
    			throw new HttpRetryException("Failed accessing repository URL\n"+contentFileURL, con.getResponseCode());
    		}
		
    		in = new BufferedReader(new InputStreamReader(con.getInputStream()));
    		while (true) {
    			String line = in.readLine();
    			if (line==null)
    				break;
    			if (line.startsWith("#")) continue;
    			if (line.trim().isEmpty()) continue;
    			jarsToLoad.add(line);
    		}
    		con.getInputStream().close();
    		con.disconnect();
    		logger.fine("  repository content of "+contentFileURL+" is "+jarsToLoad.size()+" files");
    	} catch (UnknownHostException e) {
    		logger.severe("Cannot reach update server - assuming to be offline");
    		throw new IOException("I seem to be offline");
    	} catch (Exception e) {
    		StringWriter out = new StringWriter();
    		PrintWriter pout = new PrintWriter(out);
    		e.printStackTrace(pout);
    		logger.severe(out.toString());
    		throw new IOException("Unexpected error", e);
    	} finally {
    		if (in!=null)
    			in.close();
    	}
    	return jarsToLoad;
    }

    //-------------------------------------------------------------------
    private static void prepareRepositories(Properties config) throws MalformedURLException {
    	// A missing update.urlbase ends the program with status 0; a malformed one throws
    	// MalformedURLException out of main.
    	logger.fine("START: prepare repositories");
    	String valURLBase = config.getProperty(PROP_UPDATE_BASE);
    	if (valURLBase==null) {
    		logger.severe("Property "+PROP_UPDATE_BASE+" not set");
    		System.exit(0);
    	}
		baseURL = new URL(valURLBase);

		
		String propLibRepo = config.getProperty("libRepositories");
		if (propLibRepo!=null) {
			// Names may be separated by spaces, commas or both, and a slash is added only when the
			// base lacks one, so "core, extra" yields the base followed by "/core" and "/extra".
			StringTokenizer tok = new StringTokenizer(propLibRepo, " ,");
			while (tok.hasMoreTokens()) {
				String repoName = tok.nextToken();
				String addSep = baseURL.toString().endsWith("/")?"":"/";
				URL repoURL = new URL(baseURL.toString()+addSep+repoName);
				libRepositories.put(repoName, repoURL);
				logger.config("  Add configured code repository: "+repoURL);
			}
		} else{
			logger.warning("Key 'libRepositories' in config is not set");
		}
		
		// Data repositories are built the same way but go to a separate map whose files are stored
		// in the data directory.
		String propDataRepo = config.getProperty("dataRepositories");
		if (propDataRepo!=null) {
			StringTokenizer tok = new StringTokenizer(propDataRepo, " ,");
			while (tok.hasMoreTokens()) {
				String repoName = tok.nextToken();
				String addSep = baseURL.toString().endsWith("/")?"":"/";
				URL repoURL = new URL(baseURL.toString()+addSep+repoName);
				dataRepositories.put(repoName, repoURL);
				logger.config("  Add configured data repository: "+repoURL);
			}
		} else{
			logger.warning("Key 'dataRepositories' in config is not set");
		}
				
    	logger.fine("STOP : prepare repositories");
	}

    //-------------------------------------------------------------------
    private static List<String> getExpectedJARFiles() {
    	logger.fine(" START: get expected JAR files");
    	// Concatenates the content lists of every code repository, duplicates included.
    	List<String> ret = new ArrayList<String>();
    	
    	try {
	    	for (Entry<String, URL> entry : libRepositories.entrySet()) {
	    		URL url = new URL(entry.getValue().toString()+"/content.txt");
	    		ret.addAll(getRepositoryContent(url));
	    	}
	    } catch (IOException e) {
			StringWriter out = new StringWriter();
			PrintWriter pout = new PrintWriter(out);
			e.printStackTrace(pout);
			logger.severe(out.toString());
	    }
    	logger.fine(" STOP : get expected JAR files");
    	return ret;
    }

    //-------------------------------------------------------------------
	private static InstallationState getInstallationState() {
		// Checks run in order and the first one that fails returns NOT_INSTALLED: registered
		// directory, its existence, its libs subdirectory, then the data directory. Along the way
		// the method sets installDir, libDir and appDataDir, which later steps rely on.
		logger.fine("START: get installation state");
		
		// Is an installation directory registered?
		if (installPref.get(KEY_INSTALL_DIR, null)==null) {
			logger.fine("STOP : get installation state");
			logger.config("Application is NOT_INSTALLED yet (no registry)");
			return InstallationState.NOT_INSTALLED;
		}
		
		 /*
		  * Does the installation directory exist and does it look as if it was used?
		  */
		installDir = FileSystems.getDefault().getPath(VAL_INSTALL_DIR);
		if (!Files.exists(installDir)) {
			logger.fine("STOP : get installation state");
			logger.config("Application is NOT_INSTALLED yet");
			return InstallationState.NOT_INSTALLED;
		}
			logger.finer("  The application directory "+installDir+" exists");
		
		libDir = installDir.resolve("libs");
		if (!Files.exists(libDir)) {
			logger.fine("STOP : get installation state");
			logger.config("Application is NOT_INSTALLED yet ("+libDir+" missing)");
			return InstallationState.NOT_INSTALLED;
		}
			logger.finer("  Expected JAR file directory "+libDir+" exists");
		
		 /*
		  * Does the data directory exist
		  */
		appDataDir = FileSystems.getDefault().getPath(VAL_DATA_DIR);
		if (!Files.exists(appDataDir)) {
			logger.fine("STOP : get installation state");
			logger.config("Application is NOT_INSTALLED yet (data dir does not exist)");
			return InstallationState.NOT_INSTALLED;
		}
			logger.fine("  The data directory "+appDataDir+" exists");
		
		
		// Check for an old installation
		try {
			// An old installation counts only when its recorded directory has the same absolute
			// path string as the current one; a failure to read preferences is logged and the
			// check moves on.
			if (Preferences.userRoot().nodeExists("/org/example/genesis")) {
				Preferences oldPref = Preferences.userRoot().node("/org/example/genesis");
				String oldInstall = oldPref.get("genesis.installDir", null);
				if (oldInstall!=null) {
					logger.info("  Preferences list an old installation at "+oldInstall);
					Path oldInstallDir = Paths.get(oldInstall);
					if (installDir.toAbsolutePath().toString().equals(oldInstallDir.toAbsolutePath().toString())) {
						logger.fine("STOP : get installation state");
						logger.config("Application points to Genesis1 installation");
						return InstallationState.GENESIS1_INSTALLED;
					}
				}
			}
		} catch (BackingStoreException e) {
			logger.log(Level.SEVERE, "Cannot check old installation", e);
		}
				
		/*
		 * Check if the installed JAR files match with the expected, downloadable ones
		 */
		logger.fine(" compare expected JARs with those in "+libDir);
		expectedJARs = getExpectedJARFiles();
		// Fewer than three expected names, for example zero when offline, skips the comparison and
		// reports INSTALLED.
		if (expectedJARs.size()<3) {
			logger.fine("STOP : get installation state");
			logger.config("Application is INSTALLED (cannot compare with repositories)");
			return InstallationState.INSTALLED;
		}

		InstallationState state = InstallationState.INSTALLED;
		int missingCount = 0;
		for (String fName : expectedJARs) {
			Path file = libDir.resolve(fName);
			if (!Files.exists(file)) {
				logger.info("  File "+file+" is missing in installation");
				missingCount++;
			}
		}
		// Up to two missing files are tolerated: with ten expected names and two absent the state
		// stays INSTALLED, with three absent it becomes MISSING. Tolerated gaps are still filled
		// during the update, because updateFile sends no If-Modified-Since for a file that does
		// not exist.
		if (missingCount>2) {
			state = InstallationState.MISSING;
		}

		logger.fine("STOP : get installation state");
		logger.config("getInstallationState returns "+state);
		return state;
	}

    //-------------------------------------------------------------------
	private static DataState getDataState() {
		// Data counts as found only when a data directory is registered and that directory exists;
		// as a side effect appDataDir is set from VAL_DATA_DIR.
		logger.fine("START: get data state");
		
		// Is a data directory registered?
		if (appDataPref.get(KEY_DATA_DIR, null)==null) {
			logger.fine("STOP : get data state");
			logger.config("Data NOT FOUND (no registry)");
			return DataState.DATA_NOT_FOUND;
		}
		
		 /*
		  * Does the data directory exist?
		  */
		appDataDir = FileSystems.getDefault().getPath(VAL_DATA_DIR);
		if (!Files.exists(appDataDir)) {
			logger.fine("STOP : get data state");
			logger.config("Data NOT FOUND (no directory)");
			return DataState.DATA_NOT_FOUND;
		}
		
		logger.finer("  The data directory "+appDataDir+" exists");

		DataState state = DataState.DATA_FOUND;

		logger.fine("STOP : get data state");
		logger.config("getDataState returns "+state);
		return state;
	}
	
	//-------------------------------------------------------------------
	private static void askUserDirectories(DataState dataState) {
		logger.fine("START: ask user for directories");
		if (frame==null) {
			frame = new JFrame("Genesis");
			frame.setAlwaysOnTop(true);
			frame.setPreferredSize(new Dimension(800,400));
			frame.setVisible(true);
		}
		
		// The pane is seeded with the current directory strings and the data state.
		InstallDirectoriesPane selector = new InstallDirectoriesPane(VAL_INSTALL_DIR, VAL_DATA_DIR, dataState);
		String title = "Choose";
		// A German default locale gets a German title; every other language uses the English one.
		if (Locale.GERMAN.getLanguage().equals(Locale.getDefault().getLanguage())) {
			title="Wähle";
		}
		int chosen = JOptionPane.showConfirmDialog(frame, selector, title, JOptionPane.OK_CANCEL_OPTION);
		frame.dispose();
		// Cancel or closing the dialog ends the program with status 0 before any directory or
		// preference has changed.
		if (chosen==JOptionPane.CANCEL_OPTION || chosen==JOptionPane.CLOSED_OPTION) {
			// Cancelled
			logger.config("User cancelled installation");
			System.exit(0);
		}
		
		// Both the string values and the Path fields are replaced; the preferences are written
		// only at the end of main.
		VAL_INSTALL_DIR = selector.getApplicationDirectory();
		installDir = FileSystems.getDefault().getPath(VAL_INSTALL_DIR);
		logger.info("  installDir set to "+installDir);

		VAL_DATA_DIR    = selector.getDataDirectory();
		appDataDir = FileSystems.getDefault().getPath(VAL_DATA_DIR);
		logger.info("  dataDir set to "+appDataDir);
				
		logger.fine("STOP : ask user for directories");
	}

	//-------------------------------------------------------------------
	private static boolean askRemoveOld() {
		// Returns true only for Yes; both No and closing the dialog count as a refusal.
		String title = "Uninstall old version";
		String mess  = "Found old genesis installation in the target directory.\nDo you want to uninstall it?";
		if (Locale.GERMAN.getLanguage().equals(Locale.getDefault().getLanguage())) {
			title="Alte Version deinstallieren";
			mess = "In dem Verzeichnis liegt eine alte Genesis-Installation. Wollen Sie diese deinstallieren?";
		}
		
		int chosen = JOptionPane.showConfirmDialog(null, mess, title, JOptionPane.YES_NO_OPTION);
		if (chosen==JOptionPane.YES_OPTION) {
			logger.config("User requests deinstallation");
			return true;
		} else {
			logger.config("User rejects deinstallation");
			return false;
		}
	}

	//-------------------------------------------------------------------
	private static void uninstallGenesis1() {
		// Only the libs tree and log.txt inside installDir are removed; any other files there
		// stay.
		logger.fine("START: Uninstall from "+installDir);
		
		final Path oldLibDir = installDir.resolve("libs");
		if (Files.exists(oldLibDir)) {
			try {
				// Files are deleted as they are visited and each directory in postVisitDirectory,
				// after its contents, so the tree is emptied bottom-up; the first failure ends the
				// walk and is shown in an error dialog.
				Files.walkFileTree(oldLibDir, new SimpleFileVisitor<Path>() {
				   @Override
				   public FileVisitResult visitFile(Path file, BasicFileAttributes attrs)
			           throws IOException {
						Files.delete(file);
						return FileVisitResult.CONTINUE;
				   }

				   @Override
				   public FileVisitResult postVisitDirectory(Path dir, IOException exc) throws IOException {
						Files.delete(dir);
						return FileVisitResult.CONTINUE;
				   }

				});
			} catch (IOException e) {
				logger.warning("Failed deleting old directory "+oldLibDir+": "+e);
				JOptionPane.showMessageDialog(null,
					"Failed deleting old directory "+oldLibDir+": "+e, 
					"Error", JOptionPane.ERROR_MESSAGE);
			}
		}
		
		// Runs even when deleting libs failed; a missing log file is not an error.
		Path oldLog = installDir.resolve("log.txt");
		try {
			Files.deleteIfExists(oldLog);
		} catch (IOException e) {
			logger.warning("Failed deleting old logfile "+oldLog+": "+e);
			JOptionPane.showMessageDialog(null,
				"Failed deleting old logfile "+oldLog+": "+e, 
				"Error", JOptionPane.ERROR_MESSAGE);
		}
		
		logger.fine("STOP : Uninstall from "+installDir);
	}

	//-------------------------------------------------------------------
    private static void prepareInstallation() throws IOException {
    	// Requires installDir and appDataDir to be set. It creates the libs directory, the data
    	// directory and its player/myself and data subdirectories where absent, leaves existing
    	// ones as they are, and sets libDir and dataDir for installOrUpdate and makeBootClasspath.
    	logger.fine("START: prepare installation");
    	logger.fine("  installDir = "+installDir);
    	libDir = Paths.get(installDir.toString(), "libs");
    	
    	if (!Files.exists(libDir)) {
    		logger.fine("  Create library directory "+libDir);
    		Files.createDirectories(libDir);	    		
    	}
    	
    	if (!Files.exists(appDataDir)) {
    		logger.fine("  Create library directory "+appDataDir);
    		Files.createDirectories(appDataDir);
    	}
    	
    	Path myselfDir = appDataDir.resolve("player").resolve("myself");
    	if (!Files.exists(myselfDir)) {
    		Files.createDirectories(myselfDir);
    	}
    	dataDir = appDataDir.resolve("data");
    	if (!Files.exists(dataDir)) {
    		Files.createDirectories(dataDir);
    	}
    	
    	logger.fine("STOP : prepare installation");
   	}
	
    //-------------------------------------------------------------------
    private static UpdateEntry updateFile(URL remote, Path local) throws IOException {
    	// Returns null when the server answers 304 Not Modified, otherwise an entry describing the
    	// file just written.
    	HttpURLConnection con = (HttpURLConnection)remote.openConnection();
		// An existing local file's modification time becomes the If-Modified-Since value; a
		// missing file gets no header, so the server sends it in full.
		if (Files.exists(local)) {
			con.setIfModifiedSince(Files.getLastModifiedTime(local).toMillis());
		}
		con.connect();
		if (con.getResponseCode()==HttpURLConnection.HTTP_NOT_MODIFIED) {
    		logger.fine("  File "+local+" is up to date");
			return null;
		}
				
		UpdateEntry ret = new UpdateEntry();
		ret.jarName = local.getFileName().toString();
		// A file that did not exist gets oldDate 0, so every dated release note item counts as new
		// for it.
		try { ret.oldDate = Files.getLastModifiedTime(local).toMillis(); } catch (NoSuchFileException e) {ret.oldDate=0;}
		
		updateSplash("Update "+local.getFileName());
		// An error status makes getInputStream throw, and that exception goes to the caller; a
		// successful copy replaces the local file.
		try (InputStream in = con.getInputStream()) {
			Files.copy(in, local, StandardCopyOption.REPLACE_EXISTING);
		}
		// The modification time is set to the server's Last-Modified, so the next conditional
		// request compares server times; getLastModified gives 0 when the header is absent.
		Files.setLastModifiedTime(local, FileTime.fromMillis(con.getLastModified()));
		logger.config("  Updated "+local);
		return ret;
		
	}

    //-------------------------------------------------------------------
    private static List<UpdateEntry> updateRepository(URL baseRepoURL, URL contentFileURL, Path localDir) {
    	// Downloads each file named in the content list from the repository base into localDir and
    	// returns one entry per file that changed, never null. Errors are shown as dialogs rather
    	// than thrown.
    	logger.fine("START: update repository "+contentFileURL+" to "+localDir);
    	
    	BufferedReader in = null;
    	List<UpdateEntry> releaseNotes = new ArrayList<UpdateEntry>();
    	List<String> jarsToLoad = new ArrayList<String>();
    	try {			
    		HttpURLConnection con = (HttpURLConnection)contentFileURL.openConnection();
    		con.connect();
    		// Non-200 answers show a dialog and return the still empty list, so installation goes
    		// on without this repository.
    		if (con.getResponseCode()==HttpURLConnection.HTTP_NOT_FOUND) {
    			JOptionPane.showMessageDialog(null,
    				"Invalid repository URL\n"+contentFileURL,
    				"Update Error", JOptionPane.ERROR_MESSAGE);
    			return releaseNotes;
    		}
    		if (con.getResponseCode()!=HttpURLConnection.HTTP_OK) {
    			JOptionPane.showMessageDialog(null,
    				"Failed accessing repository URL\n"+contentFileURL+"\nCode was "+con.getResponseCode()+" "+con.getResponseMessage(),
    				"Update Error", JOptionPane.ERROR_MESSAGE);
    			return releaseNotes;
    		}
		
    		in = new BufferedReader(new InputStreamReader(con.getInputStream()));
    		while (true) {
    			String line = in.readLine();
    			if (line==null)
    				break;
    			if (line.startsWith("#")) continue;
    			if (line.trim().isEmpty()) continue;
    			jarsToLoad.add(line);
    		}
    		
    		logger.finer("  Check for updates in "+jarsToLoad);
    		for (String jarName : jarsToLoad) {
    			// Each file's release notes are expected at the file URL with ".html" appended.
    			URL remote = new URL(baseRepoURL.toString()+"/"+jarName);
				UpdateEntry updated = updateFile(remote, localDir.resolve(jarName));
				if (updated!=null) {
					updated.updateURL = new URL(remote.toString()+".html");
					releaseNotes.add(updated);
				}
    		}
    	} catch (UnknownHostException e) {
    		logger.severe("Cannot reach update server - assuming to be offline");
    	} catch (Exception e) {
    		e.printStackTrace();
    		logger.log(Level.SEVERE, "Failed updating JARS: "+e, e);
    		JOptionPane.showMessageDialog(null,
    			"Failed updating\n"+e.toString(),
    			"Update Error", JOptionPane.ERROR_MESSAGE);
    	} finally {
    		try { if (in!=null) in.close(); } catch (IOException e) {}
    	}
    	logger.fine("STOP : update repository "+contentFileURL+" to "+localDir);
    	return releaseNotes;
    }

	//-------------------------------------------------------------------
	private static String loadReleaseNotes(URL website) {
		// Reads the whole body in 1024-byte chunks and decodes it as UTF-8. A 404 surfaces from
		// openStream as FileNotFoundException and quietly returns null; other I/O errors are
		// logged as warnings and also give null.
		try (BufferedInputStream in = new BufferedInputStream(website.openStream())) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte data[] = new byte[1024];
			int count;
			while ((count = in.read(data, 0, 1024)) != -1) {
				out.write(data, 0, count);
			}
			out.close();
			return new String(out.toByteArray(), "UTF-8");
		} catch (FileNotFoundException e) {
			logger.fine("  No release notes "+website);
			return null;
		} catch (IOException e) {
			logger.warning("Failed loading release notes: "+e);
			return null;
		}
	}
	
	//-------------------------------------------------------------------
	private static boolean parseReleaseNotes(Document doc, UpdateEntry entry, String xmlContent) {
		// Appends a comment and one table for this file to the template body, then fills the table
		// from the downloaded XML; returns true only when parsing succeeded.
		if (builder == null)
			return false;
		
		String searchLocale = Locale.getDefault().getLanguage();
		final Element body = (Element) doc.getElementsByTagName("body").item(0);
		// The table's class is the file name up to its first dot, so "core-2.jar" gives "core-2"
		// and "a.b.jar" gives "a".
		String jarID = entry.jarName.substring(0,entry.jarName.indexOf("."));

		body.appendChild(doc.createComment("JAR "+entry.jarName));
		final Element table = doc.createElement("table");
		table.setAttribute("class", jarID);
		body.appendChild(table);
		
		// The first row holds the header cell for the title, and the second row holds one
		// full-width cell with the item list. The table is attached before parsing, so a parse
		// failure leaves an empty table in the document.
		Element tr = (Element) table.appendChild(doc.createElement("tr"));
		// Table header
		Element th = (Element) tr.appendChild(doc.createElement("th"));
		tr = (Element) table.appendChild(doc.createElement("tr"));
		Element td = (Element) tr.appendChild(doc.createElement("td"));
		td.setAttribute("style", "width: 100%");
		
		// Table data
		final Element ul = doc.createElement("ul");
		td.appendChild(ul);
		
		try {
			Document parsed = builder.parse(new InputSource(new StringReader(xmlContent)));
			NodeList titles = parsed.getElementsByTagName("title");
			boolean found = false;
			// The title is the first title whose lang equals the default locale's language, else
			// the first title of any language, else the file name.
			for (int i = 0; i < titles.getLength(); i++) {
				Element title = (Element) titles.item(i);
				if (title.hasAttribute("lang") && title.getAttribute("lang").equals(searchLocale)) {
					found=true;
					NodeList tmp = title.getChildNodes();
					for (int z = 0; z < tmp.getLength(); z++) {
						th.appendChild(doc.importNode(tmp.item(z), true));
					}
					break;
				}
			}
			if (!found) {
				if (titles.getLength()!=0) {
					NodeList tmp = titles.item(0).getChildNodes();
					for (int z = 0; z < tmp.getLength(); z++) {
						th.appendChild(doc.importNode(tmp.item(z), true));
					}
				} else {
					th.appendChild(doc.createTextNode(entry.jarName));
				}
			}

			// getElementsByTagName finds li elements at any depth of the parsed notes.
			NodeList list = parsed.getElementsByTagName("li");
			for (int i = 0; i < list.getLength(); i++) {
				Node node = list.item(i);
				if (node.getNodeType() != Element.ELEMENT_NODE) {
					continue;
				}
				Element importElem = (Element) node;
				/*
				 * Check language
				 */
				String lang = importElem.getAttribute("lang");
				// getAttribute returns an empty string for a missing attribute, so an item without
				// lang is shown for every language, just like "all".
				if (lang==null || lang.isEmpty() || lang.equals("all") || lang.equals(searchLocale))	{
					/*
					 * Check date
					 */
					String date_s = importElem.getAttribute("date");
					String ticket = importElem.getAttribute("ticket");
					String link = importElem.getAttribute("link");
					if (date_s==null || date_s.isEmpty()) {
						logger.warning("Release message with no date: "+importElem);
					} else {
						// The parsed date is midnight of its day while oldDate carries a time of
						// day. An item dated on the same day as the old file's modification time
						// is therefore skipped whenever that time is after midnight.
						Date oldDate = new Date(entry.oldDate);
						Date date = FORMAT.parse(date_s);
						if (date.before(oldDate)) {
							logger.fine("Ignore too old  (Entry date "+date+" is older than "+oldDate+")");
							continue;
						}
						// if we reach this, we found a release note for the current language
						Element innerLI = doc.createElement("li");
						ul.appendChild(innerLI);
						// A link becomes an anchor opening a new window, labelled with the ticket
						// number or "(Link)"; without a link only the ticket prefix is added.
						if (link!=null && !link.isEmpty()) {
							Element a = (Element) innerLI.appendChild(doc.createElement("a"));
							a.setAttribute("href", link);
							a.setAttribute("target", "_new");
							if (ticket!=null && !ticket.isEmpty()) {
								a.appendChild(doc.createTextNode("(#"+ticket+") "));
							} else {
								a.appendChild(doc.createTextNode("(Link) "));
							}
						} else if (ticket!=null && !ticket.isEmpty()) {
							innerLI.appendChild(doc.createTextNode("(#"+ticket+") "));						
						}
						NodeList items = importElem.getChildNodes();
						for (int x = 0; x < items.getLength(); x++) {
							Node toImport = items.item(x);
							innerLI.appendChild(doc.importNode(toImport, true));
						}
						// Each item ends with its date in the default locale's medium format.
						innerLI.appendChild(doc.createTextNode(" ("+DateFormat.getDateInstance(DateFormat.MEDIUM).format(date)+")"));
					}
				} else {
					logger.fine("Ignore "+node+" because not "+searchLocale);
				}
			}
		
			return true;
		} catch (Exception e) {
			logger.severe("Failed parsing release notes: "+e);
			e.printStackTrace();
		}
		
		return false;
	}

	//-------------------------------------------------------------------
	/**
	 * @param updated Updated files to check for release notes
	 */
	private static String searchReleaseNotes(List<UpdateEntry> updated) {
		// Fills the template html/releasenotes.html with one table per updated file whose release
		// notes could be loaded. It then serialises the document without XML declaration, indented
		// by four spaces. On any failure the exception is logged and whatever was written so far
		// is returned, possibly an empty string but never null.
		logger.fine("  START: search release notes");
		StringWriter out = new StringWriter();
		try {
			Document doc = builder.parse(new InputSource( ClassLoader.getSystemResourceAsStream("html/releasenotes.html") ));
			List<String> relNotes = new ArrayList<String>();
			
			for (UpdateEntry entry : updated) {
				URL relNoteURL = entry.updateURL;
				if (relNoteURL==null)
					continue;
				
				String content = loadReleaseNotes(relNoteURL);
				if (content!=null) {
					if (parseReleaseNotes(doc, entry, content)) {
						relNotes.add(content);
						logger.info("Found release notes for "+relNoteURL.toString().substring(0, relNoteURL.toString().length()-4));
					} else {
						logger.warning("Error parsing release notes "+relNoteURL);
						logger.fine(content);
					}
				}
			}
			
			TransformerFactory tf = TransformerFactory.newInstance();
			Transformer transformer = tf.newTransformer();
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			transformer.setOutputProperty(OutputKeys.METHOD, "xml");
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");

			transformer.transform(new DOMSource(doc), new StreamResult(out));
		} catch (Exception e) {
			logger.severe("Failed building release notes: "+e);
			e.printStackTrace();
		}
		
		logger.fine("  STOP : search release notes");
		return out.toString();
	}

	//-------------------------------------------------------------------
    /**
     * Downloads changed files of all code and data repositories.
     * Returns the release notes when updating, otherwise null.
     */
    private static String installOrUpdate(boolean isUpdate) throws IOException {
    	// Code repositories are stored in libDir and data repositories in dataDir; both sets are
    	// always processed.
    	logger.fine("START: "+(isUpdate?"Update installation":"Installation"));
    	updateSplash("Check for updates");
    	List<UpdateEntry> releaseNoteURLs = new ArrayList<UpdateEntry>();
    	for (Entry<String, URL> entry : libRepositories.entrySet()) {
    		URL url = new URL(entry.getValue().toString()+"/content.txt");
    		releaseNoteURLs.addAll( updateRepository(entry.getValue(), url, libDir) );
    	}
	    for (Entry<String, URL> entry : dataRepositories.entrySet()) {
	    	URL url = new URL(entry.getValue().toString()+"/content.txt");
	    	releaseNoteURLs.addAll( updateRepository(entry.getValue(), url, dataDir) );
	    }
		String relNotes = null;
		// A fresh install returns null, as does an update in which no file changed, so main then
		// shows no dialog.
		if (isUpdate && !releaseNoteURLs.isEmpty())
			relNotes = searchReleaseNotes(releaseNoteURLs);
		
    	logger.fine("STOP : "+(isUpdate?"Update installation":"Installation"));    

    	return relNotes;
    }

	//-------------------------------------------------------------------
	private static Path getAppJar() {
		// Finds the classpath entry holding the first occurrence of the marker text, provided
		// ".jar" appears after it. The string is cut at the next separator and the part after the
		// previous separator is kept: with ':' as separator and marker M, "a.jar:/d/M-s.jar:b.jar"
		// gives "/d/M-s.jar". Returns null when the marker or a following ".jar" is missing.
		String classpath = System.getProperty("java.class.path");
		String pathSep   = System.getProperty("path.separator");
		int pos = classpath.indexOf("genesis");
		if (pos>=0 && (classpath.indexOf(".jar", pos)>=0)) {
			int nextDelim = classpath.indexOf(pathSep, pos);
			if (nextDelim>pos)
				classpath = classpath.substring(0, nextDelim);
			int prevDelim = classpath.lastIndexOf(pathSep);
			File file = null;
			if (prevDelim==-1) {
				file = new File(classpath);
				logger.finer("  JAR file is "+file.getAbsolutePath());
				return file.toPath();
			} else {
				file = new File(classpath.substring(prevDelim+pathSep.length()));
				logger.finer("  JAR file is "+file.getAbsolutePath());
				return file.toPath();
			}
		}
		return null;
	}

	//-------------------------------------------------------------------
	private static void updateAppJar() {
		// Does nothing when the starter JAR cannot be found on the classpath.
		logger.fine("START: update starter");
		Path starterJAR = getAppJar();
		if (starterJAR==null) {
			logger.warning("Cannot update genesis starter");
			return;
		}
		// Download current starter
		try {
			URL remote = new URL("http://www.updates.example/bootloader1/genesis-2.0-starter.jar");
			HttpURLConnection con = (HttpURLConnection)remote.openConnection();
			// Conditional request against the starter's own modification time; a 304 answer means
			// there is nothing to do.
			con.setIfModifiedSince(Files.getLastModifiedTime(starterJAR).toMillis());
			con.connect();
			if (con.getResponseCode()==HttpURLConnection.HTTP_NOT_MODIFIED) {
	    		logger.fine("  Starter "+starterJAR+" is up to date");
				return;
			}
			/*
			 * Depending on OS we do different
			 * Windows - shows information dialog
			 * *ux     - automatic update
			 */
			if (System.getProperty("os.name").contains("indows")) {
				JLabel label = new JLabel("New application starter available. Please download from ");
				TextField tf = new TextField(remote.toString());
				JPanel panel = new JPanel(new BorderLayout());
				panel.add(label, BorderLayout.NORTH);
				panel.add(tf, BorderLayout.SOUTH);
				JOptionPane.showMessageDialog(null,
						panel,
						"Update available", JOptionPane.INFORMATION_MESSAGE);
			} else {
				updateSplash("Update "+starterJAR.getFileName());
				try (InputStream in = con.getInputStream()) {
					Files.copy(in, starterJAR, StandardCopyOption.REPLACE_EXISTING);
				}
				Files.setLastModifiedTime(starterJAR, FileTime.fromMillis(con.getLastModified()));
				logger.config("  Updated "+starterJAR);
			}
		} catch (UnknownHostException e) {
			logger.warning("Cannot update, because I am offline");
			JOptionPane.showMessageDialog(null,
					"Cannot check for updates. Either you are offline or the update server "
					+ "doesn't exist anymore.",
					"Update Error",
					JOptionPane.ERROR_MESSAGE);
		} catch (IOException e) {
			logger.severe("Failed updating starter: "+e);
			JOptionPane.showMessageDialog(null,
					"Failed updating starter\n"+e.toString(),
					"Update Error",
					JOptionPane.ERROR_MESSAGE);
		}
		logger.fine("STOP: update starter");
	}

	//-------------------------------------------------------------------
    public static void main(String[] args) throws IOException {
    	logger.config("Running at "+System.getProperty("os.arch")+", "+System.getProperty("os.name")+", "+System.getProperty("os.version"));
    	logger.config("Running under Java "+System.getProperty("java.version"));
    	logger.config("Locale is "+Locale.getDefault());
    	logger.config("Resolution = "+Toolkit.getDefaultToolkit().getScreenResolution()+" dpi  "+Toolkit.getDefaultToolkit().getScreenSize());
    	// getSplashScreen returns null when no splash image was configured at JVM start;
    	// updateSplash then only logs.
    	splash = SplashScreen.getSplashScreen();
		if (splash!=null) {
			splashG   = splash.createGraphics();
		}
    	/* Init document builder */
		DocumentBuilderFactory fact = DocumentBuilderFactory.newInstance();
		fact.setValidating(false);
		try {
			// Release notes are downloaded, so external entities are not resolved
			fact.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder = fact.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			logger.warning("Failed initiating document builder for release notes: "+e);
		}

    	// Must come first, because it sets the id, the preference nodes and the directory strings
    	// that every later step reads.
    	Properties config = loadConfiguration();
    	
	   	prepareRepositories(config);
	   	
	   	boolean isUpdate = true; // Wether to start update instead of install
	   	// The data state is taken once before the loop and changes only when the user picks
	   	// directories.
	   	DataState dataState = getDataState();
	   	// NOT_INSTALLED and MISSING ask for directories and leave the loop as a fresh install. For
	   	// an old installation, an accepted uninstall uses a plain break, which leaves only the
	   	// switch. Flow then continues as an update of the same directories: prepareInstallation
	   	// recreates libs, and every file is downloaded again because none exists locally. A
	   	// refused uninstall asks for other directories and re-runs the state check on them.
	   	stateLoop:
	   	while (true) {
	   		InstallationState state = getInstallationState();
	   		switch (state) {
	   		case NOT_INSTALLED:
	   		case MISSING:
	   			askUserDirectories(dataState);
	   			isUpdate=false;
		   		// Tells the launched application that this run installed it.
		   		System.setProperty("freshInstall", "true");
	   			dataState = DataState.DATA_FOUND;
	   			break stateLoop;
	   		case GENESIS1_INSTALLED:
	   			boolean uninstallRequested = askRemoveOld();
	   			if (uninstallRequested) {
	   				uninstallGenesis1();
	   				break;
	   			}
	   			askUserDirectories(dataState);
	   	   		dataState = DataState.DATA_FOUND;
	   			continue;
	   		case INSTALLED:
	   			break;
	   		}
	   		isUpdate=true;
	   		// An existing installation with no registered data directory still opens the directory
	   		// dialog, where the install directory can change as well.
	   		if (dataState==DataState.DATA_NOT_FOUND) {
	   			askUserDirectories(dataState);
	   		}
	   		break;
	   	}
	    	        	
        // installDir and appDataDir are set on every path that reaches this call.
        prepareInstallation();
        
        // Earliest point to look for application updates
        updateAppJar();
        // Runs after prepareInstallation because libDir and dataDir must exist as download
        // targets.
        String relNotes = installOrUpdate(isUpdate);
		// Do we have to read release notes and inform the user?
		if (relNotes!=null) {
			updateSplash("Zeige Release Notes");
			ReleaseNoteDialog.showMessage(relNotes);
		}
        
        // The current context loader becomes the parent of the new loader, so by URLClassLoader's
        // parent-first delegation the classes it can load are taken from it first.
        ClassLoader currentThreadClassLoader = Thread.currentThread().getContextClassLoader();
	    
	    /* 
	     * So populate the classpaths, a simple action
	     */
        classpathURLs = new ArrayList<URL>();
        // classpathURLs must be a fresh list before makeBootClasspath fills it.
        makeBootClasspath();
        systemClassLoader = new URLClassLoader(classpathURLs.toArray(new URL[classpathURLs.size()]),
        		currentThreadClassLoader);
        /* 
         * By default we put the world into the current thread's context class loader
         */
        Thread.currentThread().setContextClassLoader(systemClassLoader);
        
    	updateSplash("Booting Firmware");
    	// Directories and flags are passed to the launched application as system properties.
    	System.setProperty("install.dir", installDir.toString());
    	System.setProperty("data.dir", appDataDir.toString());
    	System.setProperty("log4j", "log4j.properties");
    	System.setProperty("usedBootloader", "yes");
    	// Preferences are written only here, after all downloads, so any earlier exit leaves the
    	// previous registration untouched; paths are stored as absolute paths.
    	appDataPref.put(KEY_DATA_DIR, appDataDir.toAbsolutePath().toString());
    	installPref.put(KEY_INSTALL_DIR, installDir.toAbsolutePath().toString());
        /* 
         * Having downloaded and populated the classpaths, it is now safe to
         * delegate the launch to the new Classloader. Set up a classpath,
         * get the name of the main class then launch in this class loader
         */
        try {
            // A missing application.mainclass makes loadClass fail, and that error lands in the
            // generic catch below.
            String mainClassName = config.getProperty(PROP_MAIN_CLASS);
            logger.fine("Find class "+mainClassName);
            Class<?> classToLoad = systemClassLoader.loadClass (mainClassName);
    		logger.fine("Found class "+classToLoad); 
            Method method = classToLoad.getDeclaredMethod ("main", String[].class);
            // An instance is created through the no-argument constructor, so the class needs one
            // that newInstance can reach even though a static main ignores the instance; args pass
            // through unchanged.
            Object instance = classToLoad.newInstance();
			method.invoke(instance, new Object[] {args});
		} catch (UnsupportedClassVersionError e) {
            System.err.println("Veraltete Java-Version. Benutzen Sie Java 8.");
            logger.severe("Veraltete Java-Version. Benutzen Sie Java 8.");
            JOptionPane.showMessageDialog(null,
    			"Sie scheinen kein Java 8 (bzw. 1.8)zu verwenden!\n"+
    			"Ausführende Java-Version: "+System.getProperty("java.version"),
    			"Fehler", JOptionPane.ERROR_MESSAGE);
            System.exit(0);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error starting firmware: "+e, e);
			StringWriter buf = new StringWriter();
			e.printStackTrace(new PrintWriter(buf));
			buf.close();
			logger.log(Level.SEVERE, buf.toString());
			JOptionPane.showMessageDialog(null,
					"Fehler beim Starten der Anwendung.\n"+buf,
					"Firmware Error",
					JOptionPane.ERROR_MESSAGE);
			System.exit(0);
		}
    }

	//-------------------------------------------------------------------
    /**
     * On all systems: ~/ $APPLICATION_ID
     */
	private static Path getDefaultAppDir() {
		String os = System.getProperty("os.name");
		if (os.equalsIgnoreCase("Linux")) {
			return FileSystems.getDefault().getPath(System.getProperty("user.home"), APPLICATION_ID);
		} else if (os.contains("Windows")) {
			return FileSystems.getDefault().getPath(System.getProperty("user.home"), APPLICATION_ID);
		} else {
			return FileSystems.getDefault().getPath(System.getProperty("user.home"), APPLICATION_ID);
		}
	}

	//-------------------------------------------------------------------
        /**
         * On Linux  : ~/.local/share/rpgframework
         * On Windows: $APPDATA/rpgframework
         * Otherwise : ~/rpgframework
         */
	private static Path getDefaultDataDir() {
		// Linux must match os.name exactly, ignoring case, while Windows only needs to appear
		// somewhere in it.
		String os = System.getProperty("os.name");
		if (os.equalsIgnoreCase("Linux")) {
			return FileSystems.getDefault().getPath(System.getProperty("user.home"), ".local", "share", "rpgframework");
		} else if (os.contains("Windows")) {
			return FileSystems.getDefault().getPath(System.getenv("APPDATA"), "rpgframework");
		} else {
			return FileSystems.getDefault().getPath(System.getProperty("user.home"), "rpgframework");
		}
	}

	//-------------------------------------------------------------------
	public static File getInstallationDirectory() {
		// installDir is null until main's state checks or the directory dialog have set it.
		return installDir.toFile();
	}

	//-------------------------------------------------------------------
	private static void updateSplash(String text) {
		// Every message is logged but drawn only while the splash is visible, at x 60 and y 50
		// plus 14 per earlier line, so the third drawn message sits at y 78. The counter advances
		// only when something is drawn.
		logger.fine("SPLASH: "+text);
		if (splash != null && splashG != null && splash.isVisible()) {
			// Render a new line on the splash screen
			splashG.setColor(Color.BLACK);
			splashG.setFont(new Font("Sans-Serif", Font.PLAIN, 12));
			splashG.drawString(text, 60, 50 + line * 14);
			splash.update();
			line++;
		}
	}
    
	//-------------------------------------------------------------------
	private static void makeBootClasspath() throws IOException {
    	// Collects every *.jar directly inside libDir, not in subdirectories, in the directory
    	// stream's unspecified order, then also adds each one to the system class loader. Requires
    	// classpathURLs to be initialised; the same URLs also back systemClassLoader.
    	logger.fine("START: makeBootClasspath");
    	logger.fine("  Search for files in "+libDir);
		try (DirectoryStream<Path> jars = Files.newDirectoryStream(libDir, "*.jar")) {
			for (Path path : jars) {
				URL url = path.toUri().toURL();
				logger.fine("   Add to classpath: "+url);
				classpathURLs.add(url);
			}
		}
		
		for (URL url : classpathURLs) {
			logger.fine("  Add to classpath: "+url);
			addURLToClasspath(url);
		}
    	logger.fine("STOP : makeBootClasspath");
    }
    
	//-------------------------------------------------------------------
    public static void addURLToClasspath(URL u) throws IOException {
		// Calls URLClassLoader's protected addURL on the system class loader through reflection.
		// When the system loader is not a URLClassLoader, as on Java 9 and later, the call fails
		// and is rethrown as this IOException, which propagates out of main.
		ClassLoader sysloader = ClassLoader.getSystemClassLoader();
		Class<?> sysclass = URLClassLoader.class;
		try {
			Method method = sysclass.getDeclaredMethod("addURL", new Class<?>[] { URL.class });
			method.setAccessible(true);
			method.invoke(sysloader, new Object[] { u });
		} catch (Throwable t) {
			throw new IOException("Error, could not add URL to system classloader");
		}
    }
    
    //-------------------------------------------------------------------
    static class UpdateEntry {
    	/**
    	 * One changed file: its name, where its release notes live, and its previous modification
    	 * time in milliseconds, which is 0 when the file is new.
    	 */
    	String jarName;
    	URL updateURL;
    	long oldDate;
    }
    
    //-------------------------------------------------------------------
    enum DataState {
    	/**
    	 * Whether a registered data directory exists.
    	 */
    	DATA_NOT_FOUND,
    	DATA_FOUND
    }
    
    //-------------------------------------------------------------------
    enum InstallationState{
    	/**
    	 * No registered installation, or a registered one whose directory, libs directory or data
    	 * directory is absent.
    	 */
    	NOT_INSTALLED,
    	/** Old installation in the same directory */
    	GENESIS1_INSTALLED,
    	/** Download missing */
    	MISSING,
    	/** Check for updates */
    	INSTALLED
    }

}
