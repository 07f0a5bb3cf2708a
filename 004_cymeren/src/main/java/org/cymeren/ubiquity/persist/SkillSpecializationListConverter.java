/*
 * Writes a list of skill specializations as comma-separated "skillId:specId" entries and reads
 * such a string back into a list. Each skill ID is resolved through the ruleset that UbiquityCore
 * holds for the system given as the "rules" constructor parameter, and each specialization is
 * found among that skill's specializations by exact ID.
 */
package org.cymeren.ubiquity.persist;

import de.rpgframework.core.RoleplayingSystem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import org.cymeren.simplepersist.ConstructorParams;
import org.cymeren.simplepersist.SerializationException;
import org.cymeren.simplepersist.StringValueConverter;
import org.cymeren.ubiquity.Skill;
import org.cymeren.ubiquity.SkillSpecialization;
import org.cymeren.ubiquity.UbiquityCore;
import org.cymeren.ubiquity.UbiquityRuleset;

/**
 * Converter for Attributes containing a list of 'skillid:specid' entries,
 * separated by a comma. 
 */
@ConstructorParams({"rules"})
public class SkillSpecializationListConverter implements StringValueConverter<List<SkillSpecialization>> {
 
	private UbiquityRuleset ruleset;
	
	//-------------------------------------------------------------------
	public SkillSpecializationListConverter(RoleplayingSystem rules) {
		// Looked up once, so a missing ruleset fails when the converter is built.
		ruleset = UbiquityCore.getRuleset(rules);
		if (ruleset==null)
			throw new NullPointerException("Missing "+rules+" ruleset in UbiquityCore");
	}
	
	//-------------------------------------------------------------------
	/**
	 * @see org.cymeren.simplepersist.StringValueConverter#write(java.lang.Object)
	 */
	@Override
	public String write(List<SkillSpecialization> value) throws Exception {
		// Both a null and an empty list write null rather than an empty string.
		if (value==null || value.isEmpty())
			return null;
		
		StringBuffer buf = new StringBuffer();
		for (Iterator<SkillSpecialization> it=value.iterator(); it.hasNext(); ) {
			SkillSpecialization spec = it.next();
			// Entries are joined with a comma only between them, e.g. a specialization x of skill
			// a and y of skill b give "a:x,b:y". Every entry needs a non-null skill.
			buf.append(spec.getSkill().getId()+":");
			buf.append(spec.getId());
			if (it.hasNext())
				buf.append(",");
		}
		return buf.toString();
	}

	//-------------------------------------------------------------------
	/**
	 * @see org.cymeren.simplepersist.StringValueConverter#read(java.lang.String)
	 */
	@Override
	public List<SkillSpecialization> read(String v) throws Exception {
		List<SkillSpecialization> data = new ArrayList<SkillSpecialization>();
		// StringTokenizer skips empty tokens, so ",a:x,,b:y," reads the same as "a:x,b:y". Tokens
		// are not trimmed, so a space after a comma becomes part of the next skill ID.
		StringTokenizer tok = new StringTokenizer(v, ",");
		while (tok.hasMoreTokens()) {
			String ref = tok.nextToken();
			// A literal "null" entry is skipped rather than looked up.
			if (ref.equals("null"))
				continue;
			
			StringTokenizer refTok = new StringTokenizer(ref, ":");
			
			// An entry with no ':' part makes the second nextToken below throw
			// NoSuchElementException; unlike the single-specialization converter it is not wrapped
			// here.
			String skillId = refTok.nextToken();
			Skill skill = ruleset.getSkill(skillId);
			if (skill==null) 
				throw new SerializationException("Unknown skill '"+skillId+"' referenced in skill specialization");
			
			
			boolean found = false;
			// Find specialization
			String specId = refTok.nextToken();
			for (SkillSpecialization spec : skill.getSpecializations()) {
				if (spec.getId().equals(specId)) {
					// Duplicates are dropped while keeping first-seen order, so "a:x,a:x,b:y"
					// yields two entries.
					if (!data.contains(spec)) {
						data.add(spec);
					}
					found = true;
					break;
				}
			}
			
			// An entry naming a skill but no matching specialization fails the whole read rather
			// than being skipped.
			if (!found)
				throw new SerializationException("Unknown specialization '"+specId+"' for skill '"+skill);
		}
		
		return data;
	}

}
