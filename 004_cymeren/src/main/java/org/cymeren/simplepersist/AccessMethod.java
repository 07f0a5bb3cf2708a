package org.cymeren.simplepersist;

/**
 * How a read value is handed to its parent: set to a field or by a method call
 */
public enum AccessMethod {
	DIRECT,
	METHOD
}
