package org.cymeren.rpgframework.api;

public enum BabylonEventType {
	/** [0] Integer severity, [1] String message */
	UI_MESSAGE,
}
