package de.rpgframework.social;

/**
 * An online service (e.g. a social network) the framework uses.
 */
public interface OnlineService {

	/**
	 * What a service can be used for.
	 */
	public enum Feature {
	}

}
