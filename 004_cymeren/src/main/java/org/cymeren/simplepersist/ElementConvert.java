/*
 * Field annotation, kept at runtime, that names the XMLElementConverter class used to write and
 * read the field's value as an element. Its nested marker class writes nothing and reads null, and
 * it is the default for ElementList.convert and MapConvert.valConvert.
 */
package org.cymeren.simplepersist;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.events.StartElement;

import org.cymeren.simplepersist.marshaller.XmlNode;
import org.cymeren.simplepersist.unmarshal.XMLTreeItem;

/**
 * Converter to use for a value stored as element
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ElementConvert {

	/**
	 * Util.createElementConverter instantiates the named class by reflection through a public
	 * constructor.
	 */
	Class<? extends XMLElementConverter<?>> value();

	/** Marker: no converter */
	public static class NOELEMENTCONVERTER implements XMLElementConverter<Object> {
		public void write(XmlNode node, Object value) {}
		public Object read(XMLTreeItem node, StartElement ev, XMLEventReader evRd) { return null; }
	}
}
