/*
 * Node of the tree to write: an element name, the field it came from, child nodes and string
 * attributes.
 */
package org.cymeren.simplepersist.marshaller;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An element of the XML tree to write
 */
public class XmlNode {

	private String name;
	private Field field;
	private List<XmlNode> children;
	/**
	 * A HashMap keeps no attribute order, and setting an existing key replaces its value.
	 */
	private Map<String,String> attributes;

	//-------------------------------------------------------------------
	public XmlNode(String name, Field field) {
		this.name = name;
		this.field = field;
		children = new ArrayList<>();
		attributes = new HashMap<>();
	}

	//-------------------------------------------------------------------
	public String toString() {
		return "<"+name+" "+attributes+">";
	}

	public String getName() { return name; }

	public Field getField() { return field; }

	public List<XmlNode> getChildren() { return children; }

	/**
	 * Counts children only; a node that has attributes but no children is still a leaf.
	 */
	public boolean isLeaf() { return children.isEmpty(); }

	public void setAttribute(String key, String value) { attributes.put(key, value); }

	/**
	 * Returns the live map, so changes made by callers show up in this node.
	 */
	public Map<String,String> getAttribute() { return attributes; }

}
