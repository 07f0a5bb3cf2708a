/*
 * Requires a skill at a value: the skill is persisted as "idref" through SkillConverter and the
 * value as an optional attribute. equals checks both skill and value, while matches checks only
 * the skill. A requirement for the same skill at another value therefore matches but is not equal.
 * clone builds a fresh instance that shares the same Skill.
 */
package org.cymeren.ubiquity.requirements;

import org.cymeren.simplepersist.AttribConvert;
import org.cymeren.simplepersist.Attribute;
import org.cymeren.ubiquity.Skill;
import org.cymeren.ubiquity.persist.SkillConverter;

public class SkillRequirement extends Requirement {
	
	@Attribute(name="idref") @AttribConvert(SkillConverter.class)
	private Skill skill;
	@Attribute(required=false)
	private int val;

	//-------------------------------------------------------------------
	public SkillRequirement() {
		// The value starts at 1 here rather than at the int default of 0.
		val = 1;
	}

	//-------------------------------------------------------------------
	public SkillRequirement(Skill skill, int val) {
		this.skill= skill;
		this.val  = val;
	}

	//-------------------------------------------------------------------
	@Override
	public String toString() {
		if (skill==null)
			return "SKILL_NOT_SET";
		// If the skill's getName returns "X" and val is 2, this gives "X = 2".
		return skill.getName()+" = "+val;
	}

	//-------------------------------------------------------------------
	/**
	 * @return The skill value to be achieved
	 */
	public int getValue() {
		return val;
	}

	//-------------------------------------------------------------------
	/**
	 * @param val The skill value to be achieved
	 */
	public void setValue(int val) {
		this.val = val;
	}

	//-------------------------------------------------------------------
	/**
	 * @see java.lang.Object#clone()
	 */
	@Override
	public Object clone() {
		// Builds a new instance directly instead of calling super.clone, so the copy refers to the
		// same Skill object.
		return new SkillRequirement(skill, val);
	}

	//-------------------------------------------------------------------
	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof SkillRequirement) {
			SkillRequirement other = (SkillRequirement)o;
			// Skills are compared by reference, so two distinct Skill objects never pass this
			// check, even if they look alike.
			if (other.getSkill()!=skill)
				return false;
			// The same skill at 3 and at 3 is equal; at 3 and at 4 it is not.
			return other.getValue()==val;
		} else 
			return false;
	}

	//-------------------------------------------------------------------
	public boolean matches(Object o) {
		if (o instanceof SkillRequirement) {
			SkillRequirement other = (SkillRequirement)o;
			// This uses the same reference check as equals, but the value is never looked at.
			if (other.getSkill()!=skill)
				return false;
			return true;
		} else 
			return false;
	}

	//-------------------------------------------------------------------
	/**
	 * @return the skill
	 */
	public Skill getSkill() {
		return skill;
	}

	//-------------------------------------------------------------------
	/**
	 * @param skill the skill to set
	 */
	public void setSkill(Skill skill) {
		this.skill = skill;
	}
	
}
