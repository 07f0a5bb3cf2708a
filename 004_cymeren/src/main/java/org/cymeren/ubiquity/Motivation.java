package org.cymeren.ubiquity;

import java.text.Collator;

public class Motivation extends BasePluginData implements Comparable<Motivation> {

	@org.cymeren.simplepersist.Attribute
	private String id;

	//--------------------------------------------------------------------
	public String toString() {
		return getName();
	}

	//--------------------------------------------------------------------
	@Override
	public String getPageI18NKey() {
		return "motivation."+id+".page";
	}

	//--------------------------------------------------------------------
	@Override
	public String getHelpI18NKey() {
		return "motivation."+id+".desc";
	}

	//--------------------------------------------------------------------
	public String getId() {
		return id;
	}

	//--------------------------------------------------------------------
	public String getName() {
		return getString(i18n, "motivation."+id);
	}

	//--------------------------------------------------------------------
	@Override
	public int compareTo(Motivation other) {
		return Collator.getInstance().compare(getName(), other.getName());
	}

}
