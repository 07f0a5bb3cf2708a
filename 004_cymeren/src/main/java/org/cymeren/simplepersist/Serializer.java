/*
 * Contract for writing an object graph as XML to a writer, a file or a stream, and for reading an
 * instance of a given root class from a string, reader, stream or XML transform source. Every
 * method may fail with SerializationException or IOException.
 */
package org.cymeren.simplepersist;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;

import javax.xml.transform.Source;

public interface Serializer {

	public void write(Object data, Writer stream) throws SerializationException, IOException;

	public void write(Object data, File out) throws SerializationException, IOException;

	public void write(Object data, OutputStream stream) throws SerializationException, IOException;

	public <T> T read(Class<T> root, String xml) throws IOException, SerializationException;

	public <T> T read(Class<T> root, Reader data) throws IOException, SerializationException;

	public <T> T read(Class<T> root, InputStream data) throws IOException, SerializationException;

	public <T> T read(Class<T> root, Source data) throws IOException, SerializationException;

}
