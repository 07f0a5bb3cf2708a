package org.cymeren.ubiquity;

import java.text.Collator;

public class Flaw extends BasePluginData implements Comparable<Flaw> {

	@org.cymeren.simplepersist.Attribute
	private String id;

	//--------------------------------------------------------------------
	public String toString() {
		return getName();
	}

	//--------------------------------------------------------------------
	@Override
	public String getPageI18NKey() {
		return "flaw."+id+".page";
	}

	//--------------------------------------------------------------------
	@Override
	public String getHelpI18NKey() {
		return "flaw."+id+".desc";
	}

	//--------------------------------------------------------------------
	public String getId() {
		return id;
	}

	//--------------------------------------------------------------------
	public String getName() {
		return getString(i18n, "flaw."+id);
	}

	//--------------------------------------------------------------------
	@Override
	public int compareTo(Flaw other) {
		return Collator.getInstance().compare(getName(), other.getName());
	}

}
