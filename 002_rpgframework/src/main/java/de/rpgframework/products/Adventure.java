package de.rpgframework.products;

/**
 * A published adventure of a roleplaying system.
 */
public interface Adventure {

	/** Cover image data, or null */
	public byte[] getCover();

}
