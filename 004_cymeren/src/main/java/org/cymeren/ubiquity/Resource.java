package org.cymeren.ubiquity;

public class Resource extends NamedPluginData<Resource> {

	/** BASE: one value per character whose points add up; INSTANCE: may be taken several times */
	public enum Type {
		BASE,
		INSTANCE
	}

	@org.cymeren.simplepersist.Attribute
	private Type type;

	//--------------------------------------------------------------------
	public Resource() {
		super("resource");
	}

	//--------------------------------------------------------------------
	public Type getType() {
		return type;
	}

}
