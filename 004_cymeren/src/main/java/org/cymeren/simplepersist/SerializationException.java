/*
 * Checked exception for reading and writing failures; its four constructors mirror Exception's, so
 * the message and cause pass through unchanged.
 */
package org.cymeren.simplepersist;

@SuppressWarnings("serial")
public class SerializationException extends Exception {

	public SerializationException() {
	}

	public SerializationException(String message) {
		super(message);
	}

	public SerializationException(String message, Throwable cause) {
		super(message, cause);
	}

	public SerializationException(Throwable cause) {
		super(cause);
	}

}
