/*
 * Pairs a Skill with a rating; the XML keeps the skill as attribute text through SkillConverter
 * and the rating as val.
 */
package org.cymeren.shadowrun;

import org.cymeren.shadowrun.persist.SkillConverter;
import org.cymeren.simplepersist.AttribConvert;
import org.cymeren.simplepersist.Root;

/**
 * The rating a character has in a skill.
 */
@Root(name="skillval")
public class SkillValue extends ModifyableValue<Skill> {

	@org.cymeren.simplepersist.Attribute(name="skill")
	@AttribConvert(SkillConverter.class)
	private Skill skill;
	@org.cymeren.simplepersist.Attribute(name="val")
	private int value;

	//-------------------------------------------------------------------
	public SkillValue() {
	}

	//-------------------------------------------------------------------
	public SkillValue(Skill skill, int value) {
		this.skill = skill;
		this.value = value;
	}

	//-------------------------------------------------------------------
	public Skill getModifyable() {
		// CommonSkillController compares the model's stored value for this skill against this
		// object to tell whether the value belongs to the character.
		return skill;
	}

	//-------------------------------------------------------------------
	public int getPoints() {
		return value;
	}

	//-------------------------------------------------------------------
	public void setPoints(int value) {
		// Stores any int unchecked; callers such as CommonSkillController.decrease handle the step
		// down to zero.
		this.value = value;
	}

}
