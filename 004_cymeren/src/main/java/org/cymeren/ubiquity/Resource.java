package org.cymeren.ubiquity;

import java.text.Collator;

public class Resource extends BasePluginData implements Comparable<Resource> {

	@org.cymeren.simplepersist.Attribute
	private String id;
	/** BASE: one value per character whose points add up; INSTANCE: may be taken several times */
	public enum Type {
		BASE,
		INSTANCE
	}

	@org.cymeren.simplepersist.Attribute
	private Type type;

	//--------------------------------------------------------------------
	public String toString() {
		return getName();
	}

	//--------------------------------------------------------------------
	@Override
	public String getPageI18NKey() {
		return "resource."+id+".page";
	}

	//--------------------------------------------------------------------
	@Override
	public String getHelpI18NKey() {
		return "resource."+id+".desc";
	}

	//--------------------------------------------------------------------
	public String getId() {
		return id;
	}

	//--------------------------------------------------------------------
	public String getName() {
		return getString(i18n, "resource."+id);
	}

	//--------------------------------------------------------------------
	@Override
	public int compareTo(Resource other) {
		return Collator.getInstance().compare(getName(), other.getName());
	}

	//--------------------------------------------------------------------
	public Type getType() {
		return type;
	}

}
