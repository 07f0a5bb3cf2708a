package org.cymeren.simplepersist;

/**
 * Converts a value from and to the string stored in an attribute or text
 */
public interface StringValueConverter<T> {

	public String write(T value) throws Exception;

	public T read(String v) throws Exception;

}
