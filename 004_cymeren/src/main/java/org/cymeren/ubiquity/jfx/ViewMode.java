package org.cymeren.ubiquity.jfx;

/**
 * Whether a character is shown while it is created or for changes later.
 */
public enum ViewMode {
	GENERATION,
	MODIFICATION
}
