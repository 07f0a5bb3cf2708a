package org.cymeren.simplepersist.unmarshal;

import java.lang.reflect.Field;

/**
 * An item of the tree of expected XML elements and attributes
 */
public abstract class XMLTreeItem {

	protected Field field;
	private XMLTreeNode parent;

	//-------------------------------------------------------------------
	abstract String dump(int depth);

	public Field getField() { return field; }

	public void setField(Field field) { this.field = field; }

	public XMLTreeNode getParent() { return parent; }

	public void setParent(XMLTreeNode parent) { this.parent = parent; }

}
