package de.rpgframework.products;

import de.rpgframework.core.RoleplayingSystem;

/**
 * Knows the products (adventures) of the roleplaying systems.
 */
public interface ProductService {

	/** @return The adventure, or null if unknown */
	public Adventure getAdventure(RoleplayingSystem rules, String id);

}
