package org.cymeren.ubiquity.charctrl;

public enum CharGenMode {
	/** Character creation, paid with generation points */
	CREATING,
	/** Changes after creation, paid with experience */
	LEVELING
}
