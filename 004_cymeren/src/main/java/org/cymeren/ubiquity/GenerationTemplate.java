package org.cymeren.ubiquity;

/**
 * The points and limits a character is created with.
 */
public class GenerationTemplate extends BasePluginData {

	@org.cymeren.simplepersist.Attribute
	private String id;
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
	@org.cymeren.simplepersist.Attribute(name="startexp", required=false)
	private int startExp;

	//--------------------------------------------------------------------
	public String toString() {
		return id;
	}

	//--------------------------------------------------------------------
	@Override
	public String getPageI18NKey() {
		return "template."+id+".page";
	}

	//--------------------------------------------------------------------
	@Override
	public String getHelpI18NKey() {
		return "template."+id+".desc";
	}

	//--------------------------------------------------------------------
	public String getId() {
		return id;
	}

	//--------------------------------------------------------------------
	public String getName() {
		return getString(i18n, "template."+id);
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
