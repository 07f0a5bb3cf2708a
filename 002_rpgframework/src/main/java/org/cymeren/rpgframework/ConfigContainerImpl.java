package org.cymeren.rpgframework;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

import de.rpgframework.ConfigContainer;
import de.rpgframework.ConfigOption;

/**
 * A node of the configuration tree. The option values of the whole tree
 * are kept in one settings file, as "container.option=value"
 * (e.g. shadowrun.developer_mode=true).
 */
public class ConfigContainerImpl implements ConfigContainer {

	private final static Logger logger = Logger.getLogger("babylon");

	private Path file;
	private Properties settings;
	private String path;
	private Map<String,Object> children = new LinkedHashMap<>();

	//-------------------------------------------------------------------
	/**
	 * The root of a tree kept in this file
	 */
	public ConfigContainerImpl(Path file) {
		this.file = file;
		this.settings = new Properties();
		this.path = "";
		if (Files.exists(file)) {
			try (Reader in = Files.newBufferedReader(file)) {
				settings.load(in);
			} catch (IOException e) {
				logger.error("Failed reading "+file,e);
			}
		}
	}

	//-------------------------------------------------------------------
	private ConfigContainerImpl(ConfigContainerImpl parent, String id) {
		this.file = parent.file;
		this.settings = parent.settings;
		this.path = parent.path+id+".";
	}

	//-------------------------------------------------------------------
	public String toString() {
		return children.toString();
	}

	//-------------------------------------------------------------------
	@Override
	public Object getChild(String id) {
		return children.get(id);
	}

	//-------------------------------------------------------------------
	/**
	 * @return The child container with this ID, created if needed
	 */
	public ConfigContainerImpl createContainer(String id) {
		Object child = children.get(id);
		if (child instanceof ConfigContainerImpl)
			return (ConfigContainerImpl) child;
		ConfigContainerImpl ret = new ConfigContainerImpl(this, id);
		children.put(id, ret);
		return ret;
	}

	//-------------------------------------------------------------------
	/**
	 * @return The Boolean option with this ID, created if needed
	 */
	public ConfigOptionImpl createOption(String id, boolean defaultValue) {
		Object child = children.get(id);
		if (child instanceof ConfigOptionImpl)
			return (ConfigOptionImpl) child;
		ConfigOptionImpl ret = new ConfigOptionImpl(this, path+id, defaultValue);
		children.put(id, ret);
		return ret;
	}

	//-------------------------------------------------------------------
	/**
	 * @return The text option with this ID, created if needed
	 */
	@SuppressWarnings("unchecked")
	public ConfigOption<String> createOption(String id, String defaultValue) {
		String key = path+id;
		if (!children.containsKey(id))
			children.put(id, new ConfigOption<String>() {
				public String getValue() { return (getSetting(key)!=null) ? getSetting(key).trim() : defaultValue; }
				public String toString() { return getValue(); }
			});
		return (ConfigOption<String>) children.get(id);
	}

	//-------------------------------------------------------------------
	String getSetting(String key) {
		return settings.getProperty(key);
	}

}
