package org.cymeren.simplepersist;

import java.io.IOException;

import javax.xml.stream.XMLEventReader;

import org.cymeren.simplepersist.unmarshal.Unmarshaller2;

/**
 * Reads and writes annotated object graphs as XML. Writing is done by
 * the writer of Persister_Old, reading by Unmarshaller2. Values that
 * converters with @ConstructorParams need are put into the static
 * context with {@link #putContext(String, Object)}.
 */
public class Persister extends Persister_Old {

	//-------------------------------------------------------------------
	public Persister() {
	}

	//------------------------------------------------------------------
	public static void putContext(String key, Object value) {
		Persister_Old.putContext(key, value);
	}

	//------------------------------------------------------------------
	public static Object getKey(String key) {
		return Persister_Old.getKey(key);
	}

	//-------------------------------------------------------------------
	@Override
	protected <T> T read(Class<T> root, XMLEventReader reader) throws IOException, SerializationException {
		return new Unmarshaller2().read(root, reader);
	}

}
