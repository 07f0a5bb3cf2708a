package de.rpgframework;

/**
 * A node of the configuration tree that holds further containers
 * and options ({@link ConfigOption}).
 */
public interface ConfigContainer {

	/**
	 * @return The child container or option with this ID, or null
	 */
	public Object getChild(String id);

}
