/*
 * Describes one character-creation template from rule data. It holds point budgets and limits for
 * attributes, skills and talents, optional starting experience and a default flag. Its bundle keys
 * use the template prefix, but it prints as its raw id.
 */
package org.cymeren.ubiquity;

/**
 * The points and limits a character is created with.
 */
public class GenerationTemplate extends NamedPluginData<GenerationTemplate> {

	/**
	 * Optional in the data; the field starts as false.
	 */
	@org.cymeren.simplepersist.Attribute(name="default", required=false)
	private boolean defaultChoice;
	/** Points for primary attributes, including the mandatory 1 per attribute */
	@org.cymeren.simplepersist.Attribute(name="attrpoints")
	private int attributePoints;
	@org.cymeren.simplepersist.Attribute(name="attrmax")
	private int attributeMax;
	@org.cymeren.simplepersist.Attribute(name="skillpoints")
	private int skillPoints;
	@org.cymeren.simplepersist.Attribute(name="skillmax")
	private int skillMax;
	/** Points shared by talents and resources */
	@org.cymeren.simplepersist.Attribute(name="talentpoints")
	private int talentPoints;
	/**
	 * Optional in the data; the field starts at 0, so a template without it grants no starting
	 * experience.
	 */
	@org.cymeren.simplepersist.Attribute(name="startexp", required=false)
	private int startExp;

	//--------------------------------------------------------------------
	public GenerationTemplate() {
		super("template");
	}

	//--------------------------------------------------------------------
	public String toString() {
		// Uses the id instead of the localized name that NamedPluginData would print, so the text
		// does not depend on a loaded bundle.
		return getId();
	}

	//--------------------------------------------------------------------
	public boolean isDefaultChoice() {
		return defaultChoice;
	}

	//--------------------------------------------------------------------
	public int getAttributePoints() {
		return attributePoints;
	}

	//--------------------------------------------------------------------
	public int getAttributeMax() {
		return attributeMax;
	}

	//--------------------------------------------------------------------
	public int getSkillPoints() {
		return skillPoints;
	}

	//--------------------------------------------------------------------
	public int getSkillMax() {
		return skillMax;
	}

	//--------------------------------------------------------------------
	public int getTalentPoints() {
		return talentPoints;
	}

	//--------------------------------------------------------------------
	public int getStartExp() {
		return startExp;
	}

}
