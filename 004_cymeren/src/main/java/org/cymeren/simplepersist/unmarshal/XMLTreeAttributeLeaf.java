/*
 * Leaf describing one expected attribute: its name, the class it converts to, whether it is
 * required, and the converter for its string value.
 */
package org.cymeren.simplepersist.unmarshal;

import org.cymeren.simplepersist.StringValueConverter;

/**
 * Leaf for an XML attribute
 */
public class XMLTreeAttributeLeaf extends XMLTreeItem {

	private String name;
	private Class<?> cls;
	/**
	 * Starts false; only setRequired makes the attribute required.
	 */
	private boolean required;
	/**
	 * Stays null until setValueConverter is called.
	 */
	private StringValueConverter<?> converter;

	//-------------------------------------------------------------------
	public XMLTreeAttributeLeaf(String name, Class<?> cls) {
		this.name = name;
		this.cls  = cls;
	}

	//-------------------------------------------------------------------
	String dump(int depth) {
		// Ignores depth and returns only a leading space and the name, unlike a full node dump.
		return " "+name;
	}

	public String toString() { return getClass().getSimpleName()+"("+name+")"; }

	public String getName() { return name; }

	public Class<?> getType() { return cls; }

	public boolean isRequired() { return required; }

	public void setRequired(boolean required) { this.required = required; }

	public StringValueConverter<?> getValueConverter() { return converter; }

	public void setValueConverter(StringValueConverter<?> converter) { this.converter = converter; }

}
