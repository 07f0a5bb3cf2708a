package org.cymeren.shadowrun.jfx;

/**
 * Whether a character is shown while being created or for modification.
 */
public enum ViewMode {
	GENERATION,
	MODIFICATION,
}
