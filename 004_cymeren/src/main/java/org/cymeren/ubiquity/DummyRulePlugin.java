/*
 * Minimal RulePlugin that carries only a rule system and an ID. Its list and feature methods
 * return empty collections, and its lifecycle and configuration calls do nothing. It accepts no
 * command, so it can be attached to rule data without any further framework setup.
 */
package org.cymeren.ubiquity;

import de.rpgframework.ConfigContainer;
import de.rpgframework.ConfigOption;
import de.rpgframework.RulePlugin;
import de.rpgframework.RulePluginFeatures;
import de.rpgframework.core.CommandResult;
import de.rpgframework.core.CommandType;
import de.rpgframework.core.RoleplayingSystem;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A plugin that only names a rule system and an ID, for loading rule data
 * outside the framework (test programs, tools).
 */
public class DummyRulePlugin<C> implements RulePlugin<C> {

	private RoleplayingSystem rules;
	private String id;

	//--------------------------------------------------------------------
	public DummyRulePlugin(RoleplayingSystem rules, String id) {
		this.rules = rules;
		this.id    = id;
	}

	public String getID() { return id; }
	/**
	 * Joins the system's string form and the ID with a slash.
	 */
	public String getReadableName() { return rules+"/"+id; }
	public RoleplayingSystem getRules() { return rules; }
	/**
	 * Each call returns a new empty list, so callers may change it without affecting the plugin.
	 */
	public Collection<String> getRequiredPlugins() { return new ArrayList<String>(); }
	public List<ConfigOption<?>> getConfiguration() { return new ArrayList<ConfigOption<?>>(); }
	public Collection<RulePluginFeatures> getSupportedFeatures() { return new ArrayList<RulePluginFeatures>(); }
	public void init() {}
	public InputStream getAboutHTML() { return null; }
	public void attachConfigurationTree(ConfigContainer node) {}
	public boolean willProcessCommand(Object src, CommandType type, Object... values) { return false; }

	//--------------------------------------------------------------------
	public CommandResult handleCommand(Object src, CommandType type, Object... values) {
		// Every command yields a CommandResult of the given type with false, which fits
		// willProcessCommand declining all commands.
		return new CommandResult(type, false);
	}

}
