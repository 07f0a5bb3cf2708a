package org.cymeren.ubiquity;

import java.text.Collator;
import java.util.ArrayList;
import java.util.List;

import org.cymeren.simplepersist.ElementList;
import org.cymeren.ubiquity.persist.MotivationElementConverter;

public class Archetype extends BasePluginData implements Comparable<Archetype> {

	@org.cymeren.simplepersist.Attribute
	private String id;
	@ElementList(entry="motivation", type=Motivation.class, convert=MotivationElementConverter.class)
	private List<Motivation> motivations = new ArrayList<Motivation>();

	//--------------------------------------------------------------------
	public String toString() {
		return getName();
	}

	//--------------------------------------------------------------------
	@Override
	public String getPageI18NKey() {
		return "archetype."+id+".page";
	}

	//--------------------------------------------------------------------
	@Override
	public String getHelpI18NKey() {
		return "archetype."+id+".desc";
	}

	//--------------------------------------------------------------------
	public String getId() {
		return id;
	}

	//--------------------------------------------------------------------
	public String getName() {
		return getString(i18n, "archetype."+id);
	}

	//--------------------------------------------------------------------
	@Override
	public int compareTo(Archetype other) {
		return Collator.getInstance().compare(getName(), other.getName());
	}

	//--------------------------------------------------------------------
	/**
	 * @return Motivations typical for this archetype
	 */
	public List<Motivation> getMotivations() {
		return motivations;
	}

}
