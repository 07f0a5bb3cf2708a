/*
 * Holds one skill of a character: the bought points, the chosen specializations and the free
 * levels that modifications grant. Points and specializations are persisted together with the
 * skill reference. getModifiedValue adds the modifications on top of the bought points, and
 * sorting follows the skill's own ordering.
 */
package org.cymeren.ubiquity;

import java.util.ArrayList;
import java.util.List;

import org.cymeren.simplepersist.AttribConvert;
import org.cymeren.ubiquity.modifications.SkillModification;
import org.cymeren.ubiquity.persist.SkillConverter;
import org.cymeren.ubiquity.persist.SkillSpecializationListConverter;

public class SkillValue implements Comparable<SkillValue> {

	@org.cymeren.simplepersist.Attribute(name="ref")
	@AttribConvert(SkillConverter.class)
	private Skill skill;
	@org.cymeren.simplepersist.Attribute(name="val")
	private int points;
	@org.cymeren.simplepersist.Attribute(name="specs", required=false)
	@AttribConvert(SkillSpecializationListConverter.class)
	private List<SkillSpecialization> specializations;
	/**
	 * Transient and without an Attribute annotation, so unlike the fields above it exists only at
	 * run time; addModification and removeModification maintain it.
	 */
	private transient List<SkillModification> modifications;

	//--------------------------------------------------------------------
	public SkillValue() {
		// Both lists start empty and non-null, and the second constructor chains here, so
		// getModifiedValue and getSpecializations have a list to work on from the start.
		specializations = new ArrayList<SkillSpecialization>();
		modifications   = new ArrayList<SkillModification>();
	}

	//--------------------------------------------------------------------
	public SkillValue(Skill skill, int points) {
		this();
		this.skill  = skill;
		this.points = points;
	}

	//--------------------------------------------------------------------
	public String toString() {
		return skill+"="+points;
	}

	//--------------------------------------------------------------------
	public Skill getModifyable() {
		return skill;
	}

	//--------------------------------------------------------------------
	public int getPoints() {
		return points;
	}

	//--------------------------------------------------------------------
	public void setPoints(int points) {
		this.points = points;
	}

	//--------------------------------------------------------------------
	/**
	 * @return Points including free levels granted by modifications
	 */
	public int getModifiedValue() {
		// Adds each modification's value to the bought points; e.g. 2 points plus one modification
		// of value 1 gives 3.
		int ret = points;
		for (SkillModification mod : modifications)
			ret += mod.getValue();
		return ret;
	}

	//--------------------------------------------------------------------
	public void addModification(SkillModification mod) {
		modifications.add(mod);
	}

	//--------------------------------------------------------------------
	public void removeModification(SkillModification mod) {
		modifications.remove(mod);
	}

	//--------------------------------------------------------------------
	public List<SkillSpecialization> getSpecializations() {
		return specializations;
	}

	//--------------------------------------------------------------------
	@Override
	public int compareTo(SkillValue other) {
		// Compares by skill only, so two values of the same skill sort as equal whatever their
		// points.
		return skill.compareTo(other.getModifyable());
	}

}
