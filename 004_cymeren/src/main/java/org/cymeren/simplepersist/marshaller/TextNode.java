/*
 * An XmlNode that also carries a text string, built from an element name, its source field and
 * that string.
 */
package org.cymeren.simplepersist.marshaller;

import java.lang.reflect.Field;

/**
 * An element holding text only
 */
public class TextNode extends XmlNode {

	private String value;

	//-------------------------------------------------------------------
	public TextNode(String name, Field field, String value) {
		super(name, field);
		this.value = value;
	}

	public String getValue() { return value; }

}
