package org.cymeren.simplepersist;

/**
 * Holds key and value of a map element while reading
 */
public class MapEntry {

	private Object key;
	private Object value;

	public MapEntry() {
	}

	public Object getKey() { return key; }

	public Object getValue() { return value; }

}
