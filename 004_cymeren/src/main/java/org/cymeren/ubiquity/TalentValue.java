/*
 * Records a talent a character holds: the Talent it refers to (written as "idref" through
 * TalentConverter), an optional chosen skill and a level. The two formatting methods give slightly
 * different texts, and ordering defers to the Talent's localized name.
 */
package org.cymeren.ubiquity;

import de.rpgframework.genericrpg.modification.ModifyableImpl;

import org.cymeren.simplepersist.AttribConvert;
import org.cymeren.ubiquity.persist.SkillConverter;
import org.cymeren.ubiquity.persist.TalentConverter;

public class TalentValue extends ModifyableImpl implements Comparable<TalentValue> {

	//--------------------------------------------------------------------
	@org.cymeren.simplepersist.Attribute(name="idref")
	@AttribConvert(TalentConverter.class)
	private Talent talent;
	@org.cymeren.simplepersist.Attribute(name="skill", required=false)
	@AttribConvert(SkillConverter.class)
	private Skill skill;
	/**
	 * There is no initializer, so this stays 0 unless a constructor, setLevel or the persistence
	 * layer sets it.
	 */
	@org.cymeren.simplepersist.Attribute(name="level",required=false)
	private int level;

	//--------------------------------------------------------------------
	public TalentValue() {
	}

	//--------------------------------------------------------------------
	public TalentValue(Talent talent, int level) {
		this.talent = talent;
		this.level  = level;
	}

	//--------------------------------------------------------------------
	public TalentValue(Talent talent, Skill skill, int level) {
		this.talent = talent;
		this.level  = level;
		this.skill  = skill;
	}

	//--------------------------------------------------------------------
	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// E.g. a null talent with level 2 gives "NO_TALENT_DEFINED 2".
		if (talent==null)
			return "NO_TALENT_DEFINED "+level;

		StringBuffer buffer = new StringBuffer(talent.getName());
		if (skill!= null)
			buffer.append(" ("+skill.getName()+")");
		// The Talent's own level decides whether this value's level is printed, e.g. Talent level
		// 3, value level 2, skill "Riding" gives "Name (Riding) 2"; for a Talent of level 1 it
		// gives "Name (Riding)".
		if (talent.getLevel()>1)
			buffer.append(" "+level);
		return buffer.toString();
	}

	//--------------------------------------------------------------------
	public String getName() {
		// Unlike toString, this puts no parentheses round the skill and always adds a space after
		// the name, e.g. "Name Riding 2", or "Name " when there is neither skill nor level.
		StringBuffer buffer = new StringBuffer();

		buffer.append( (talent==null)?"NO_TALENT_DEFINED":talent.getName());
		buffer.append(" ");
		if (skill!= null)
			buffer.append(skill.getName()+" ");
		if (talent!=null && talent.getLevel()>1)
			buffer.append(String.valueOf(level));
		return buffer.toString();
	}

	//--------------------------------------------------------------------
	public Talent getTalent() {
		return talent;
	}

	//--------------------------------------------------------------------
	public int getLevel() {
		return level;
	}

	//--------------------------------------------------------------------
	/**
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	@Override
	public int compareTo(TalentValue other) {
		// Both values need a non-null talent. Two values of the same talent with different skills
		// or levels compare as 0.
		return talent.compareTo(other.getTalent());
	}

	//--------------------------------------------------------------------
	public void setLevel(int level) {
		this.level = level;
	}

	//--------------------------------------------------------------------
	public Skill getSkillOption() {
		return skill;
	}

}// class TalentValue
