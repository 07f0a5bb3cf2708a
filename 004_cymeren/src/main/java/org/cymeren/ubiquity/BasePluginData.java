package org.cymeren.ubiquity;

import de.rpgframework.RulePlugin;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Common part of all rule data read from the plugins: the bundles for
 * names and help texts and the plugin that provided the data.
 */
public abstract class BasePluginData {

	private static Logger logger = Logger.getLogger("ubiquity");

	protected ResourceBundle i18n;
	protected ResourceBundle helpI18n;
	private RulePlugin<?> plugin;

	//--------------------------------------------------------------------
	public abstract String getPageI18NKey();

	//--------------------------------------------------------------------
	public abstract String getHelpI18NKey();

	//--------------------------------------------------------------------
	public void setResourceBundle(ResourceBundle bundle) {
		this.i18n = bundle;
	}

	//--------------------------------------------------------------------
	public void setHelpResourceBundle(ResourceBundle bundle) {
		this.helpI18n = bundle;
	}

	//--------------------------------------------------------------------
	public RulePlugin<?> getPlugin() {
		return plugin;
	}

	//--------------------------------------------------------------------
	public void setPlugin(RulePlugin<?> plugin) {
		this.plugin = plugin;
	}

	//--------------------------------------------------------------------
	/**
	 * @return The help text, or null if there is none
	 */
	public String getHelpText() {
		return (helpI18n!=null && helpI18n.containsKey(getHelpI18NKey()))?helpI18n.getString(getHelpI18NKey()):null;
	}

	//--------------------------------------------------------------------
	/**
	 * @return The page reference, or null if there is none
	 */
	public String getPage() {
		return (helpI18n!=null && helpI18n.containsKey(getPageI18NKey()))?helpI18n.getString(getPageI18NKey()):null;
	}

	//--------------------------------------------------------------------
	/**
	 * @return the translation of the key, or the key if there is none
	 */
	protected static String getString(ResourceBundle bundle, String key) {
		if (bundle==null)
			return key;
		try {
			return bundle.getString(key);
		} catch (MissingResourceException e) {
			logger.warn("Missing key '"+key+"' in "+bundle.getBaseBundleName());
			return key;
		}
	}

}
