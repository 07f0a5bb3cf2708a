package org.cymeren.rpgframework;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.prefs.Preferences;

import de.rpgframework.ConfigContainer;

/**
 * A node of the configuration tree. Options keep their values in the
 * Preferences node of their container.
 */
public class ConfigContainerImpl implements ConfigContainer {

	private String id;
	private Preferences prefs;
	private Map<String,Object> children = new LinkedHashMap<>();

	//-------------------------------------------------------------------
	public ConfigContainerImpl(Preferences prefs, String id) {
		this.prefs = prefs;
		this.id    = id;
	}

	//-------------------------------------------------------------------
	public String toString() {
		return id+children.keySet();
	}

	//-------------------------------------------------------------------
	public String getID() {
		return id;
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
		ConfigContainerImpl ret = new ConfigContainerImpl(prefs.node(id), id);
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
		ConfigOptionImpl ret = new ConfigOptionImpl(prefs, id, defaultValue);
		children.put(id, ret);
		return ret;
	}

}
