package de.rpgframework;

import java.io.InputStream;
import java.util.Collection;
import java.util.List;

import de.rpgframework.core.CommandBusListener;
import de.rpgframework.core.RoleplayingSystem;

/**
 * A plug-in for a roleplaying system, found by the framework through
 * {@link java.util.ServiceLoader} (META-INF/services/de.rpgframework.RulePlugin).
 * The framework first calls {@link #attachConfigurationTree(ConfigContainer)},
 * then {@link #init()}.
 *
 * @param <C> the character class of the rules
 */
public interface RulePlugin<C> extends CommandBusListener {

	public String getID();

	public RoleplayingSystem getRules();

	/** IDs of the plug-ins (same rules) this plug-in needs */
	public Collection<String> getRequiredPlugins();

	public List<ConfigOption<?>> getConfiguration();

	public Collection<RulePluginFeatures> getSupportedFeatures();

	public void init();

	public InputStream getAboutHTML();

	public void attachConfigurationTree(ConfigContainer node);

}
