/*
 * Skill entry read from skills.xml: a type, an attribute under the XML name attr, and an optional
 * group that SkillGroupConverter turns from its attribute text into a SkillGroup.
 */
package org.cymeren.shadowrun;

import org.cymeren.shadowrun.persist.SkillGroupConverter;
import org.cymeren.simplepersist.AttribConvert;
import org.cymeren.simplepersist.Root;

/**
 * A skill of the rules.
 */
@Root(name="skill")
public class Skill extends ShadowrunData<Skill> {

	public enum SkillType {
		COMBAT,
		PHYSICAL,
		SOCIAL,
		MAGIC,
		RESONANCE,
		TECHNICAL,
		VEHICLE,
		KNOWLEDGE,
		LANGUAGE,
		;
	}

	@org.cymeren.simplepersist.Attribute
	private SkillType type;
	@org.cymeren.simplepersist.Attribute(name="attr")
	private Attribute attribute;
	/**
	 * With required=false, skills outside a group leave this null, and getGroup passes the null
	 * on.
	 */
	@org.cymeren.simplepersist.Attribute(required=false)
	@AttribConvert(SkillGroupConverter.class)
	private SkillGroup group;

	//-------------------------------------------------------------------
	public Skill() {
		// The prefix makes getName look up skill.<id>.
		super("skill");
	}

	//-------------------------------------------------------------------
	public SkillType getType() {
		return type;
	}

	//-------------------------------------------------------------------
	/**
	 * @return the skill group this skill belongs to, or null
	 */
	public SkillGroup getGroup() {
		return group;
	}

}
