/*
 * Pairs a SkillGroup with a rating; in XML the group is stored as attribute text through
 * SkillGroupConverter and the rating as val.
 */
package org.cymeren.shadowrun;

import org.cymeren.shadowrun.persist.SkillGroupConverter;
import org.cymeren.simplepersist.AttribConvert;
import org.cymeren.simplepersist.Root;

/**
 * The rating a character has in a skill group.
 */
@Root(name="groupval")
public class SkillGroupValue extends ModifyableValue<SkillGroup> {

	@org.cymeren.simplepersist.Attribute(name="group")
	@AttribConvert(SkillGroupConverter.class)
	private SkillGroup group;
	@org.cymeren.simplepersist.Attribute(name="val")
	private int value;

	//-------------------------------------------------------------------
	public SkillGroupValue() {
	}

	//-------------------------------------------------------------------
	public SkillGroupValue(SkillGroup group, int value) {
		this.group = group;
		this.value = value;
	}

	//-------------------------------------------------------------------
	public SkillGroup getModifyable() {
		// Returns the group object itself; it is null on an instance made by the no-argument
		// constructor until its fields are set.
		return group;
	}

	//-------------------------------------------------------------------
	public int getPoints() {
		return value;
	}

	//-------------------------------------------------------------------
	public void setPoints(int value) {
		// No range check: any int, including zero or a negative value, is stored as given.
		this.value = value;
	}

}
