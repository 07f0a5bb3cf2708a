/*
 * A named specialization of a skill. Only its id is persisted, and the owning skill must be set
 * before getName is called, because the name comes from that skill's bundle.
 */
package org.cymeren.ubiquity;

public class SkillSpecialization {

	@org.cymeren.simplepersist.Attribute
	private String id;
	private transient Skill skill;

	//--------------------------------------------------------------------
	public String toString() {
		return id;
	}

	//--------------------------------------------------------------------
	public String getId() {
		return id;
	}

	//--------------------------------------------------------------------
	public String getName() {
		// The key is skill.<skill id>.<spec id>; with no skill set, this throws
		// NullPointerException.
		return BasePluginData.getString(skill.i18n, "skill."+skill.getId()+"."+id);
	}

	//--------------------------------------------------------------------
	public Skill getSkill() {
		return skill;
	}

	//--------------------------------------------------------------------
	public void setSkill(Skill skill) {
		this.skill = skill;
	}

}
