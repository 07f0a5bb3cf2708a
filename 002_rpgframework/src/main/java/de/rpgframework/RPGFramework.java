/*
 * The single entry to the framework's services, plug-ins and configuration;
 * RPGFrameworkLoader.getInstance() builds and starts the one instance from its data directory.
 */
package de.rpgframework;

import java.util.List;

import de.rpgframework.character.CharacterProvider;
import de.rpgframework.core.PlayerService;
import de.rpgframework.products.ProductService;
import de.rpgframework.social.SocialNetworkProvider;

/**
 * The framework as set up by {@link RPGFrameworkLoader}.
 */
public interface RPGFramework {

	public CharacterProvider getCharacterService();

	/**
	 * Keeps the players that friends from the social network can be bound to.
	 */
	public PlayerService getPlayerService();

	public ProductService getProductService();

	public SocialNetworkProvider getSocialNetworkProvider();

	/** The loaded, initialized plug-ins */
	public List<RulePlugin<?>> getPlugins();

	public ConfigContainer getConfiguration();

}
