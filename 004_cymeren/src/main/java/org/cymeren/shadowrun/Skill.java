package org.cymeren.shadowrun;

import org.cymeren.shadowrun.persist.SkillGroupConverter;
import org.cymeren.simplepersist.AttribConvert;
import org.cymeren.simplepersist.Root;

/**
 * A skill of the rules.
 */
@Root(name="skill")
public class Skill implements Comparable<Skill> {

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
	private String id;
	@org.cymeren.simplepersist.Attribute
	private SkillType type;
	@org.cymeren.simplepersist.Attribute(name="attr")
	private Attribute attribute;
	@org.cymeren.simplepersist.Attribute(required=false)
	@AttribConvert(SkillGroupConverter.class)
	private SkillGroup group;

	//-------------------------------------------------------------------
	public String getId() {
		return id;
	}

	//-------------------------------------------------------------------
	public String getName() {
		return ShadowrunCore.getI18nResources().getString("skill."+id);
	}

	//-------------------------------------------------------------------
	public String toString() {
		return id;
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

	//-------------------------------------------------------------------
	@Override
	public int compareTo(Skill other) {
		return getName().compareTo(other.getName());
	}

}
