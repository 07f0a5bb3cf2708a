/*
 * Acts as a Splittermond rule plug-in that offers character creation and data input, and registers
 * itself on the CommandBus in init. It takes every SHOW_ command whose first value is its system
 * and records the type and values. Every command succeeds except data input, which throws.
 */
package org.cymeren.rpgframework.jfx;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import de.rpgframework.ConfigContainer;
import de.rpgframework.ConfigOption;
import de.rpgframework.RulePlugin;
import de.rpgframework.RulePluginFeatures;
import de.rpgframework.core.CommandBus;
import de.rpgframework.core.CommandResult;
import de.rpgframework.core.CommandType;
import de.rpgframework.core.RoleplayingSystem;

/** A plug-in that offers creation and data input; its data input is not finished (fails) */
public class TestPlugin implements RulePlugin<Object> {

	/**
	 * Each handled command adds a list holding its type followed by its values. GenesisStartTest
	 * compares this by its string form.
	 */
	static List<List<Object>> received = new ArrayList<>();

	public String getID() { return "TEST"; }
	public String getReadableName() { return "Test"; }
	public RoleplayingSystem getRules() { return RoleplayingSystem.SPLITTERMOND; }
	public Collection<String> getRequiredPlugins() { return List.of(); }
	public List<ConfigOption<?>> getConfiguration() { return List.of(); }
	public Collection<RulePluginFeatures> getSupportedFeatures() {
		return List.of(RulePluginFeatures.CHARACTER_CREATION, RulePluginFeatures.DATA_INPUT);
	}
	public void init() { CommandBus.registerBusCommandListener(this); }
	public InputStream getAboutHTML() { return null; }
	public void attachConfigurationTree(ConfigContainer node) { }

	public boolean willProcessCommand(Object src, CommandType type, Object... values) {
		// values[0] is read unguarded, so a SHOW_ command with no values throws here.
		return type.name().startsWith("SHOW_") && values[0]==getRules();
	}

	public CommandResult handleCommand(Object src, CommandType type, Object... values) {
		List<Object> call = new ArrayList<>(List.of(type));
		for (Object value : values)
			call.add(value);
		received.add(call);
		// The call is recorded before the throw, so the failing data-input command still appears
		// in received.
		if (type==CommandType.SHOW_DATA_INPUT_GUI)
			throw new IllegalStateException("not finished");
		return new CommandResult(type, true);
	}
}
