/*
 * Installs the application-wide stylesheets for typography, layout and one of three size variants,
 * either globally or on a single scene. The size variant comes from a DPI profile kept in user
 * preferences. If no profile is stored, it is chosen from the height of the primary screen's
 * visual bounds and then saved, so later runs reuse it without detecting again. CSS parse errors
 * from StyleManager are logged through one shared listener.
 */
package org.cymeren.javafx;

import com.sun.javafx.css.StyleManager;

import java.awt.Toolkit;
import java.util.prefs.Preferences;

import javafx.collections.ListChangeListener;
import javafx.css.CssParser.ParseError;
import javafx.geometry.Rectangle2D;
import javafx.scene.Scene;
import javafx.stage.Screen;

import org.apache.log4j.Logger;

/**
 * Configure a Modern UI into a JavaFX application.
 */
//-------------------------------------------------------------------
public class ModernUI {

	/**
	 * Key under which the DPI profile name is stored in the preferences node.
	 */
	public final static String DPI_KEY = "dpiprofile";
	
	public enum DPIProfile {
		LOW,
		MEDIUM,
		HIGH
	}
	
	private final static Logger logger = Logger.getLogger("cymeren.jfx");
	/**
	 * An absolute path under the user root, so the stored profile is per user and outlives the
	 * process.
	 */
	private static final Preferences PREF = Preferences.userRoot().node("/org/cymeren/jfx");
	private static ClassLoader CLASSLOADER = ModernUI.class.getClassLoader();
	/** One listener for all calls of initialize() */
	private static final ListChangeListener<ParseError> CSS_ERROR_LOGGER = new ListChangeListener<ParseError>() {
		// Kept in one static instance so that initialize can remove it and add it again, leaving
		// only one registration however often initialize runs.
		public void onChanged(javafx.collections.ListChangeListener.Change<? extends ParseError> change) {
			logger.error("CSS Errors changed = "+change);
		}
	};

	//-------------------------------------------------------------------
	public static DPIProfile getDPIProfile() {
		// Returns null when nothing is stored, which tells configureDPI to detect the profile from
		// the screen.
		String value = PREF.get(DPI_KEY, null);
		if (value==null)
			return null;
		// Upper-casing lets a stored "low" match LOW; a stored name that matches no constant makes
		// valueOf throw IllegalArgumentException.
		return DPIProfile.valueOf(value.toUpperCase());
	}

	//-------------------------------------------------------------------
	public static void setDPIProfile(DPIProfile profile) {
		// Stores the enum name, which getDPIProfile reads back; profile must not be null because
		// name() is called on it.
		PREF.put(DPI_KEY, profile.name());
		logger.info("DPI profile set to "+profile);
	}

	//-------------------------------------------------------------------
	private static String configureDPI() {
		String stylesheet = null;

		logger.debug("configureDPI");
		
		DPIProfile dpiProfile = getDPIProfile();
		if (dpiProfile!=null) {
			// The resolution is only logged; the stylesheet choice depends on the stored profile
			// alone.
			int res = Toolkit.getDefaultToolkit().getScreenResolution();
			logger.info("Screen = "+res+"DPI ");
			
			switch (dpiProfile) {
			case LOW:
				logger.info("Configured low DPI"); 
				stylesheet = CLASSLOADER.getResource("css/size-small.css").toString();					
				break;
			case MEDIUM:
				logger.info("Configured medium DPI"); 
				stylesheet = CLASSLOADER.getResource("css/size-medium.css").toString();					
				break;
			case HIGH:
				logger.info("Configured high DPI"); 
				stylesheet = CLASSLOADER.getResource("css/size-large.css").toString();					
				break;
			}
			
		} else {
		
			Rectangle2D bounds = Screen.getPrimary().getVisualBounds();
			int res = Toolkit.getDefaultToolkit().getScreenResolution();
			logger.info("Screen = "+res+"DPI  "+bounds);
			
			
			// Detection uses the height of the visual bounds: 768 or less gives small, above 1500
			// gives large, and anything else gives medium; a visual height of 1040 picks
			// size-medium.css and saves MEDIUM.
			if (bounds.getHeight()<=768) {
				logger.warn("Detected small screen with resolution "+(int)bounds.getWidth()+"x"+(int)bounds.getHeight());
				stylesheet = CLASSLOADER.getResource("css/size-small.css").toString();
				setDPIProfile(DPIProfile.LOW);
			} else if (bounds.getHeight()>1500) {
				logger.warn("Detected HiDPI screen with resolution "+(int)bounds.getWidth()+"x"+(int)bounds.getHeight());
				stylesheet = CLASSLOADER.getResource("css/size-large.css").toString();
				setDPIProfile(DPIProfile.HIGH);
			} else {
				logger.warn("Detected normal screen with resolution "+(int)bounds.getWidth()+"x"+(int)bounds.getHeight());
				stylesheet = CLASSLOADER.getResource("css/size-medium.css").toString();
				setDPIProfile(DPIProfile.MEDIUM);
			}
			
		}
		
		// The size sheet is always added as a global user-agent stylesheet, even when
		// initialize(Scene) also adds it to the scene.
		StyleManager.getInstance().addUserAgentStylesheet(stylesheet);
		return stylesheet;
	}
	
	//-------------------------------------------------------------------
	public static void initialize() {
		logger.debug("initialize()");
		// Removing before adding stops a second call from registering the listener twice.
		StyleManager.errorsProperty().removeListener(CSS_ERROR_LOGGER);
		StyleManager.errorsProperty().addListener(CSS_ERROR_LOGGER);

		
		// Typography and layout are added before the size sheet, so for equal selectors the size
		// sheet, added last, wins.
		StyleManager.getInstance().addUserAgentStylesheet(CLASSLOADER.getResource("css/typography.css").toString());
		StyleManager.getInstance().addUserAgentStylesheet(CLASSLOADER.getResource("css/layout.css").toString());
		
		configureDPI();
	}

	//-------------------------------------------------------------------
	public static void initialize(Scene scene) {
		logger.debug("initialize(Scene)");

		StyleManager.errorsProperty().removeListener(CSS_ERROR_LOGGER);
		StyleManager.errorsProperty().addListener(CSS_ERROR_LOGGER);

		// Scene stylesheets apply only to this scene and take precedence over user-agent
		// stylesheets.
		scene.getStylesheets().add(CLASSLOADER.getResource("css/typography.css").toString());
		scene.getStylesheets().add(CLASSLOADER.getResource("css/layout.css").toString());
		
		// configureDPI also adds the same sheet globally, so the size rules apply both to this
		// scene and as a user-agent default.
		scene.getStylesheets().add(configureDPI());
	}

}
