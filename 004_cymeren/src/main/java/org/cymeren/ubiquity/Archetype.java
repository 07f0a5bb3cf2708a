/*
 * Rule data for a character archetype, named and described through bundle keys under the archetype
 * prefix, plus the typical motivations read from motivation elements.
 */
package org.cymeren.ubiquity;

import java.util.ArrayList;
import java.util.List;

import org.cymeren.simplepersist.ElementList;
import org.cymeren.ubiquity.persist.MotivationElementConverter;

public class Archetype extends NamedPluginData<Archetype> {

	@ElementList(entry="motivation", type=Motivation.class, convert=MotivationElementConverter.class)
	private List<Motivation> motivations = new ArrayList<Motivation>();

	//--------------------------------------------------------------------
	public Archetype() {
		super("archetype");
	}

	//--------------------------------------------------------------------
	/**
	 * @return Motivations typical for this archetype
	 */
	public List<Motivation> getMotivations() {
		// Returns the live list, so changes by callers alter the archetype itself.
		return motivations;
	}

}
