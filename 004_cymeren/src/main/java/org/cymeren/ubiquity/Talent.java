/*
 * Describes one talent from the rules data, whose fields the simplepersist annotations fill: an
 * id, an optional level, modifications, requirements, skill options and a special flag. Display
 * names come from the inherited i18n bundle under the key "talent."+id, and sorting uses those
 * names. Skill options are either the stored list or, when special is ALL_SKILLS, a fresh copy of
 * every skill in the plugin's ruleset.
 */
package org.cymeren.ubiquity;

import de.rpgframework.PluginData;
import de.rpgframework.genericrpg.modification.Modification;

import java.text.Collator;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.cymeren.simplepersist.Element;
import org.cymeren.simplepersist.ElementList;
import org.cymeren.ubiquity.modifications.ModificationList;
import org.cymeren.ubiquity.persist.SkillElementConverter;
import org.cymeren.ubiquity.requirements.RequirementList;

public class Talent extends BasePluginData implements PluginData, Comparable<Talent> {

	private static Logger logger = Logger.getLogger("ubiquity");

	public enum Type {
		NORMAL,
		PER_SKILL,
		PER_ATTRIBUTE
	}
	public enum Special {
		ALL_SKILLS
	}

	//--------------------------------------------------------------------
	@org.cymeren.simplepersist.Attribute
	private String id;
	/**
	 * Defaults to 1 when the attribute is absent; TalentValue shows its own level number only when
	 * this value is above 1.
	 */
	@org.cymeren.simplepersist.Attribute(required=false)
	private int level = 1;
	@Element
	private ModificationList modifications;
	@Element(name="requires")
	private RequirementList requirements;
	/**
	 * Each "skillref" entry is turned into a Skill by SkillElementConverter.
	 */
	@ElementList(entry="skillref", type=Skill.class, convert=SkillElementConverter.class)
	private List<Skill> skillOptions;
	@org.cymeren.simplepersist.Attribute(required=false)
	private Special special;

	//--------------------------------------------------------------------
	public Talent() {
		// These start as empty, non-null collections; toString calls isEmpty and size on them
		// without a null check.
		modifications = new ModificationList();
		skillOptions  = new ArrayList<Skill>();
		requirements  = new RequirementList();
	}

	//--------------------------------------------------------------------
	/**
	 * @see de.rpgframework.PluginData#getPageI18NKey()
	 */
	@Override
	public String getPageI18NKey() {
		return "talent."+id+".page";
	}

	//--------------------------------------------------------------------
	/**
	 * @see de.rpgframework.PluginData#getHelpI18NKey()
	 */
	@Override
	public String getHelpI18NKey() {
		return "talent."+id+".desc";
	}

	//--------------------------------------------------------------------
	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer(getName());
		if (!requirements.isEmpty())
			buffer.append(" (REQ: "+requirements+")");
		if (modifications.size()>0)
			buffer.append(" (MOD: "+modifications+")");
		return buffer.toString();
	}

	//--------------------------------------------------------------------
	public String getName() {
		// Without a bundle the raw key is returned, e.g. id "x" gives "talent.x". If the lookup
		// throws for any reason, the error is logged and the bare id is returned instead.
		if (i18n==null)
			return "talent."+id;
		try {
			return i18n.getString("talent."+this.id);
		} catch (Exception e) {
			logger.error(e.toString());
			return id;
		}
	}

	//--------------------------------------------------------------------
	/**
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	@Override
	public int compareTo(Talent other) {
		// Uses a default-locale Collator on localized names, so the order follows the names and
		// not the ids. Two talents with equal names compare as 0.
		return Collator.getInstance().compare(getName(), other.getName());
	}

	//--------------------------------------------------------------------
	public RequirementList getRequirements() {
		return requirements;
	}

	//--------------------------------------------------------------------
	public List<Skill> getSkillOptions() {
		// For ALL_SKILLS the stored skillOptions are ignored and a new list is built on each call,
		// so changes to the result are not kept. In every other case the live internal list is
		// returned.
		if (special==Special.ALL_SKILLS) {
			logger.debug("getSkillOptions() dynamically accesses rules");
			return new ArrayList<Skill>(UbiquityCore.getRuleset(super.getPlugin().getRules()).getSkills());
		}
		return skillOptions;
	}

	//--------------------------------------------------------------------
	public String getId() {
		return id;
	}

	//--------------------------------------------------------------------
	public int getLevel() {
		return level;
	}

	//--------------------------------------------------------------------
	public List<Modification> getModifications() {
		// Returns the internal list itself, so changes made by callers alter this talent.
		return modifications;
	}

}// Talent
