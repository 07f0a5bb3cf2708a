/*
 * Records a change to one skill by an integer value. The skill is stored under "idref" through
 * SkillConverter and the value under "val", with cost and date inherited from ModificationImpl.
 */
package org.cymeren.ubiquity.modifications;

import org.cymeren.simplepersist.AttribConvert;
import org.cymeren.simplepersist.Attribute;
import org.cymeren.ubiquity.Skill;
import org.cymeren.ubiquity.persist.SkillConverter;

@SuppressWarnings("serial")
public class SkillModification extends ModificationImpl {

	@Attribute(name="idref")
	@AttribConvert(SkillConverter.class)
	private Skill skill;
	@Attribute(name="val")
	private int value;

	//--------------------------------------------------------------------
	public SkillModification() {
	}

	//--------------------------------------------------------------------
	public SkillModification(Skill skill, int val) {
		this.skill = skill;
		this.value = val;
	}

	//--------------------------------------------------------------------
	public String toString() {
		// Prints the skill, then the value after a space, so a null skill shows as "null".
		return skill+" "+value;
	}

	//--------------------------------------------------------------------
	public Skill getSkill() {
		return skill;
	}

	//--------------------------------------------------------------------
	public int getValue() {
		return value;
	}

}
