/*
 * Framework events sent through the EventBus; each comment names the entries of values.
 */
package de.rpgframework.core;

public enum EventType {
	/** [0] Friend */
	SOCIAL_FRIEND_FOUND,
	/** [0] Friend */
	SOCIAL_FRIEND_UPDATED,
}
