/*
 * Describes a skill. Its id, attribute, group flag and specializations come from rule data, while
 * parent and children are transient links set afterwards through setParentSkill and addChildSkill.
 * Names come from the bundle under skill.id. A skill with a parent shows the group's name in
 * front, and that full name also drives the sort order.
 */
package org.cymeren.ubiquity;

import java.text.Collator;
import java.util.ArrayList;
import java.util.List;

import org.cymeren.simplepersist.ElementList;

public class Skill extends BasePluginData implements Comparable<Skill> {

	/** Placeholder for "a skill the player chooses" in rule data */
	public static Skill CHOSEN = new Skill("CHOSEN");

	@org.cymeren.simplepersist.Attribute
	private String id;
	@org.cymeren.simplepersist.Attribute(name="attr")
	private Attribute attribute;
	/** A group skill can't be learned itself, only its specializations as extra skills */
	@org.cymeren.simplepersist.Attribute(required=false)
	private boolean group;
	@ElementList(entry="spec", type=SkillSpecialization.class)
	private List<SkillSpecialization> specializations;

	/**
	 * Transient links that are not filled from data; until setParentSkill runs, the skill counts
	 * as ungrouped and getName omits the group.
	 */
	private transient Skill parent;
	private transient List<Skill> children;

	//--------------------------------------------------------------------
	public Skill() {
		// Both lists are created here, so every instance, including those built through the String
		// constructor, starts with empty rather than null lists.
		specializations = new ArrayList<SkillSpecialization>();
		children = new ArrayList<Skill>();
	}

	//--------------------------------------------------------------------
	public Skill(String id) {
		this();
		// Only the id is set; the CHOSEN placeholder built this way has no attribute and no
		// bundle, so its name falls back to the key skill.CHOSEN.
		this.id = id;
	}

	//--------------------------------------------------------------------
	public String toString() {
		return id;
	}

	//--------------------------------------------------------------------
	@Override
	public String getPageI18NKey() {
		return "skill."+id+".page";
	}

	//--------------------------------------------------------------------
	@Override
	public String getHelpI18NKey() {
		return "skill."+id+".desc";
	}

	//--------------------------------------------------------------------
	public String getId() {
		return id;
	}

	//--------------------------------------------------------------------
	public String getName() {
		if (parent!=null)
			return getGroupNameShort()+" ("+getNameWithoutGroup()+")";
		return getNameWithoutGroup();
	}

	//--------------------------------------------------------------------
	public String getNameWithoutGroup() {
		return getString(i18n, "skill."+id);
	}

	//--------------------------------------------------------------------
	public String getGroupNameShort() {
		// Returns the parent's full getName result, or null when there is no parent.
		return (parent!=null)?parent.getName():null;
	}

	//--------------------------------------------------------------------
	public boolean isGroup() {
		return group;
	}

	//--------------------------------------------------------------------
	public boolean isPartOfGroup() {
		return parent!=null;
	}

	//--------------------------------------------------------------------
	public Attribute getAttribute() {
		return attribute;
	}

	//--------------------------------------------------------------------
	public void setAttribute(Attribute attribute) {
		this.attribute = attribute;
	}

	//--------------------------------------------------------------------
	public void setParentSkill(Skill parent) {
		this.parent = parent;
	}

	//--------------------------------------------------------------------
	public void addChildSkill(Skill child) {
		children.add(child);
	}

	//--------------------------------------------------------------------
	public List<SkillSpecialization> getSpecializations() {
		return specializations;
	}

	//--------------------------------------------------------------------
	@Override
	public int compareTo(Skill other) {
		// Because getName includes the group, grouped skills sort by group name first.
		return Collator.getInstance().compare(getName(), other.getName());
	}

}
