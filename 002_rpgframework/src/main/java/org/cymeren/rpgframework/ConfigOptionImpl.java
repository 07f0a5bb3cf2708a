package org.cymeren.rpgframework;

import java.util.prefs.Preferences;

import de.rpgframework.ConfigOption;

/**
 * A Boolean option of the configuration tree, kept in the user's
 * Preferences.
 */
public class ConfigOptionImpl implements ConfigOption<Boolean> {

	private Preferences prefs;
	private String id;
	private boolean defaultValue;

	//-------------------------------------------------------------------
	public ConfigOptionImpl(Preferences prefs, String id, boolean defaultValue) {
		this.prefs = prefs;
		this.id = id;
		this.defaultValue = defaultValue;
	}

	//-------------------------------------------------------------------
	public String toString() {
		return id+"="+getValue();
	}

	//-------------------------------------------------------------------
	public String getID() {
		return id;
	}

	//-------------------------------------------------------------------
	@Override
	public Boolean getValue() {
		return prefs.getBoolean(id, defaultValue);
	}

	//-------------------------------------------------------------------
	public void set(Boolean value) {
		prefs.putBoolean(id, value);
	}

}
