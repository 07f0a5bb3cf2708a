/*
 * Reads a Boolean option from the container's settings by key on each call, and falls back to the
 * default given at creation when the key has no value.
 */
package org.cymeren.rpgframework;

import de.rpgframework.ConfigOption;

/**
 * A Boolean option of the configuration tree, kept in the tree's
 * settings file.
 */
public class ConfigOptionImpl implements ConfigOption<Boolean> {

	private ConfigContainerImpl container;
	private String key;
	private boolean defaultValue;

	//-------------------------------------------------------------------
	ConfigOptionImpl(ConfigContainerImpl container, String key, boolean defaultValue) {
		this.container = container;
		this.key = key;
		this.defaultValue = defaultValue;
	}

	//-------------------------------------------------------------------
	public String toString() {
		return String.valueOf(getValue());
	}

	//-------------------------------------------------------------------
	@Override
	public Boolean getValue() {
		String val = container.getSetting(key);
		// Surrounding blanks are trimmed and any text other than true (in any case) yields false,
		// e.g. " TRUE " gives true and "yes" gives false.
		return (val!=null)?Boolean.parseBoolean(val.trim()):defaultValue;
	}

}
