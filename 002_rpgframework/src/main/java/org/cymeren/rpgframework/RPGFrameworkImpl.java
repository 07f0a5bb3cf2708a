/*
 * Creates the services over one data directory at construction; start() then builds the
 * configuration tree, the social network wrapper and the list of rule plug-ins, and the getters
 * hand out these shared instances. start() must run before getSocialNetworkProvider() returns
 * anything but null and before getPlugins() holds any plug-in.
 */
package org.cymeren.rpgframework;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ServiceConfigurationError;
import java.util.ServiceLoader;

import org.apache.log4j.Logger;
import org.cymeren.rpgframework.social.InternalSocialNetworkWrapper;

import de.rpgframework.ConfigContainer;
import de.rpgframework.RPGFramework;
import de.rpgframework.RulePlugin;
import de.rpgframework.character.CharacterProvider;
import de.rpgframework.core.PlayerService;
import de.rpgframework.products.ProductService;
import de.rpgframework.social.SocialNetworkProvider;

/**
 * The framework: its services, configuration tree and the rule plug-ins
 * (found with ServiceLoader).
 */
public class RPGFrameworkImpl implements RPGFramework {

	private final static Logger logger = Logger.getLogger("babylon");

	private ConfigContainerImpl config;
	private CharacterServiceImpl characters;
	private PlayerServiceImpl players;
	private ProductServiceImpl products;
	private InternalSocialNetworkWrapper social;
	private List<RulePlugin<?>> plugins = new ArrayList<>();

	//-------------------------------------------------------------------
	public RPGFrameworkImpl(Path dataDir) {
		logger.info("Data directory is "+dataDir);
		// Settings, characters and players all live under dataDir: settings.properties, the
		// directory itself for the character service, and the player subfolder.
		config     = new ConfigContainerImpl(dataDir.resolve("settings.properties"));
		characters = new CharacterServiceImpl(dataDir);
		players    = new PlayerServiceImpl(dataDir.resolve("player"));
		products   = new ProductServiceImpl();
	}

	//-------------------------------------------------------------------
	/**
	 * Builds the configuration tree, loads and initializes the plug-ins
	 * and registers the licence manager.
	 */
	@SuppressWarnings("rawtypes")
	public void start() {
		// Both containers exist before the social wrapper and the plug-ins are given the
		// configuration tree.
		config.createContainer("shadowrun").createOption("developer_mode", false);
		config.createContainer("social");
		social = new InternalSocialNetworkWrapper(config);

		Iterator<RulePlugin> it = ServiceLoader.load(RulePlugin.class).iterator();
		// hasNext() and next() sit inside the try because ServiceLoader reports a broken provider
		// entry from them as ServiceConfigurationError; catching it there lets the loop move on to
		// the next provider instead of ending start().
		while (true) {
			try {
				if (!it.hasNext())
					break;
				RulePlugin<?> plugin = it.next();
				logger.info("Load plugin "+plugin.getID()+" for "+plugin.getRules()+": "+plugin.getReadableName());
				plugin.attachConfigurationTree(config);
				plugin.init();
				// A plug-in is listed only after attaching and init() have succeeded, so one that
				// throws is logged and left out.
				plugins.add(plugin);
			} catch (ServiceConfigurationError | RuntimeException | LinkageError e) {
				logger.error("Failed loading plugin",e);
			}
		}

		Omphalophobia.initialize();
	}

	@Override
	public CharacterProvider getCharacterService() {
		return characters;
	}

	@Override
	public PlayerService getPlayerService() {
		return players;
	}

	@Override
	public ProductService getProductService() {
		return products;
	}

	@Override
	public SocialNetworkProvider getSocialNetworkProvider() {
		return social;
	}

	@Override
	public List<RulePlugin<?>> getPlugins() {
		return plugins;
	}

	@Override
	public ConfigContainer getConfiguration() {
		return config;
	}

}
