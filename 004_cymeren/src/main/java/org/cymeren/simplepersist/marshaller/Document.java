package org.cymeren.simplepersist.marshaller;

/**
 * The XML tree to write
 */
public class Document {

	private XmlNode root;

	public Document() {
	}

	public XmlNode getRoot() { return root; }

	public void setRoot(XmlNode root) { this.root = root; }

}
