/*
 * Armor data read through annotations: defense is a required attribute and handicap an optional
 * one, 0 unless given. Requirements come from a "requires" element and start as an empty list.
 */
package org.cymeren.ubiquity.items;

import org.cymeren.simplepersist.Attribute;
import org.cymeren.simplepersist.Element;
import org.cymeren.ubiquity.requirements.RequirementList;

public class Armor {

	/** Defense bonus */
	@Attribute
	private int defense;
	/** Dexterity penalty */
	@Attribute(required=false)
	private int handicap;
	@Element(name="requires")
	private RequirementList requirements = new RequirementList();

	public int getDefense() { return defense; }
	public int getHandicap() { return handicap; }
	public RequirementList getRequirements() { return requirements; }

}
