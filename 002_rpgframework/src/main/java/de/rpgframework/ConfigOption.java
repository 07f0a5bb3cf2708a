package de.rpgframework;

/**
 * A configuration value in the configuration tree.
 */
public interface ConfigOption<T> {

	public T getValue();

}
