package org.cymeren.ubiquity.modifications;

public enum ModificationValueType {
	/** The value is added */
	RELATIVE,
	/** The value is set */
	ABSOLUTE
}
