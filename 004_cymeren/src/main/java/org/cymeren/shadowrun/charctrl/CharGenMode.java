package org.cymeren.shadowrun.charctrl;

/**
 * Whether a character is being created or levelled.
 */
public enum CharGenMode {
	/**
	 * A character still being created.
	 */
	CREATING,
	LEVELING,
}
