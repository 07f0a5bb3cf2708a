/*
 * A rule plugin for the Splittermond system that contributes only data: it reports a fixed ID, a
 * readable name, three required plugin IDs and the DATA feature. Its constructor loads two
 * resource bundles into static fields shared by all instances. It offers no configuration options,
 * declines every command, and serves an about page from the class path.
 */
package org.cymeren.rpgframework.splittermond.surmakar;

import de.rpgframework.ConfigContainer;
import de.rpgframework.ConfigOption;
import de.rpgframework.RulePlugin;
import de.rpgframework.RulePluginFeatures;
import de.rpgframework.core.CommandResult;
import de.rpgframework.core.CommandType;
import de.rpgframework.core.RoleplayingSystem;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;
import org.cymeren.splimo.SpliMoCharacter;

public class SurmakarPlugin implements RulePlugin<SpliMoCharacter> {
	
	/**
	 * Used only by init, which logs start and end markers with nothing in between.
	 */
	private static Logger logger = Logger.getLogger("splittermond.surmakar");

	/**
	 * Static, so each constructed instance reloads both bundles and replaces them for every
	 * instance.
	 */
	private static PropertyResourceBundle i18NResources;
	private static PropertyResourceBundle i18NHelpResources;

	//--------------------------------------------------------------------
	public SurmakarPlugin() {
		// getBundle throws MissingResourceException if either bundle is absent, so construction
		// fails. The casts hold only when the bundles are backed by properties files.
		i18NResources     = (PropertyResourceBundle) ResourceBundle.getBundle("i18n/splittermond/surmakar");
		i18NHelpResources = (PropertyResourceBundle) ResourceBundle.getBundle("i18n/splittermond/surmakar-help");
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.rpgframework.RulePlugin#getID()
	 */
	@Override
	public String getID() {
		return "Surmakar";
	}

	//--------------------------------------------------------------------
	/**
	 * @see de.rpgframework.RulePlugin#getReadableName()
	 */
	@Override
	public String getReadableName() {
		// The Implementation-Title comes from the jar manifest; when it is absent, for example
		// when running from unpacked classes, the literal ID is used instead.
		if (getClass().getPackage().getImplementationTitle()!=null)
			return getClass().getPackage().getImplementationTitle();
		return "Surmakar";
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.rpgframework.RulePlugin#getRules()
	 */
	@Override
	public RoleplayingSystem getRules() {
		return RoleplayingSystem.SPLITTERMOND;
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.rpgframework.RulePlugin#getRequiredPlugins()
	 */
	@Override
	public Collection<String> getRequiredPlugins() {
		// Arrays.asList returns a fixed-size list, so callers cannot add to or remove from it.
		return Arrays.asList("CORE", "MSK", "World");
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.rpgframework.RulePlugin#getConfiguration()
	 */
	@Override
	public List<ConfigOption<?>> getConfiguration() {
		// Returns null rather than an empty list, so callers must check for null before iterating.
		return null;
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.rpgframework.RulePlugin#getSupportedFeatures()
	 */
	@Override
	public Collection<RulePluginFeatures> getSupportedFeatures() {
		return Arrays.asList(RulePluginFeatures.DATA);
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.rpgframework.RulePlugin#init()
	 */
	@Override
	public void init() {
		logger.debug("START Initialize");
		logger.debug("STOP  Initialize");
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.rpgframework.RulePlugin#willProcessCommand(Object, CommandType, Object...)
	 */
	@Override
	public boolean willProcessCommand(Object src, CommandType type, Object... values) {
		// Declines every command type; handleCommand likewise returns null rather than a
		// CommandResult.
		return false;
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.rpgframework.RulePlugin#handleCommand(Object, CommandType, Object...)
	 */
	@Override
	public CommandResult handleCommand(Object src, CommandType type, Object... values) {
		return null;
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.rpgframework.RulePlugin#getAboutHTML()
	 */
	@Override
	public InputStream getAboutHTML() {
		// Resolved through the system class loader, not this class's loader; yields null if the
		// resource is not visible there.
		return ClassLoader.getSystemResourceAsStream("i18n/splittermond/surmakar.html");
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.rpgframework.RulePlugin#attachConfigurationTree(de.rpgframework.ConfigContainer)
	 */
	@Override
	public void attachConfigurationTree(ConfigContainer baseNode) {
	}

}// class
