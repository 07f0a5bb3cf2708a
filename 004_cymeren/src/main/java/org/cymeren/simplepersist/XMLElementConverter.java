package org.cymeren.simplepersist;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.events.StartElement;

import org.cymeren.simplepersist.marshaller.XmlNode;
import org.cymeren.simplepersist.unmarshal.XMLTreeItem;

/**
 * Converts a value from and to the attributes of an element
 */
public interface XMLElementConverter<T> {

	public void write(XmlNode node, T value) throws Exception;

	public T read(XMLTreeItem node, StartElement ev, XMLEventReader evRd) throws Exception;

}
