/*
 * Writes a skill specialization as its skill ID and specialization ID joined by "/", and reads
 * such a pair back. Reading resolves the skill through the ruleset that UbiquityCore holds for the
 * system given as the "rules" constructor parameter, then finds the specialization among that
 * skill's specializations by ID.
 */
package org.cymeren.ubiquity.persist;

import de.rpgframework.core.RoleplayingSystem;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import org.cymeren.simplepersist.ConstructorParams;
import org.cymeren.simplepersist.SerializationException;
import org.cymeren.simplepersist.StringValueConverter;
import org.cymeren.ubiquity.Skill;
import org.cymeren.ubiquity.SkillSpecialization;
import org.cymeren.ubiquity.UbiquityCore;
import org.cymeren.ubiquity.UbiquityRuleset;

/**
 * Converter for Attributes containing a single 'skillid/specid' entry. 
 */
@ConstructorParams({"rules"})
public class SkillSpecializationConverter implements StringValueConverter<SkillSpecialization> {
 
	private UbiquityRuleset ruleset;
	
	//-------------------------------------------------------------------
	public SkillSpecializationConverter(RoleplayingSystem rules) {
		// Looked up once, so a missing ruleset fails at construction rather than on the first
		// read.
		ruleset = UbiquityCore.getRuleset(rules);
		if (ruleset==null)
			throw new NullPointerException("Missing "+rules+" ruleset in UbiquityCore");
	}
	
	//-------------------------------------------------------------------
	/**
	 * @see org.cymeren.simplepersist.StringValueConverter#write(java.lang.Object)
	 */
	@Override
	public String write(SkillSpecialization value) throws Exception {
		// Both IDs are checked up front so a half-filled specialization fails with a message
		// naming it instead of writing "null".
		if (value.getId()==null)
			throw new NullPointerException("No skill specialization set in "+value);
		if (value.getSkill()==null)
			throw new NullPointerException("No skill set in specialization "+value);
		
		// A specialization with ID pistol under skill guns gives "guns/pistol".
		return value.getSkill().getId()+"/"+value.getId();
	}

	//-------------------------------------------------------------------
	/**
	 * @see org.cymeren.simplepersist.StringValueConverter#read(java.lang.String)
	 */
	@Override
	public SkillSpecialization read(String v) throws Exception {
		try {
			// Any of '/', '-' or space separates the IDs, and runs of them count as one, so
			// "guns/pistol", "guns-pistol" and "guns / pistol" all give "guns" and "pistol". An ID
			// containing one of these characters is split too, and tokens after the second are
			// ignored.
			StringTokenizer tok = new StringTokenizer(v, "/- ");
			// With fewer than two tokens nextToken throws NoSuchElementException, which the catch
			// below turns into a SerializationException carrying the whole input.
			String skillId = tok.nextToken();
			String specId  = tok.nextToken();
			Skill skill = ruleset.getSkill(skillId);
			if (skill==null)
				throw new SerializationException("Unknown skill ID '"+skillId);
			// Find specialization
			for (SkillSpecialization spec : skill.getSpecializations()) {
				if (spec.getId().equals(specId))
					return spec;
			}
			
			// Reached when the skill exists but none of its specializations has this ID.
			throw new SerializationException("Unknown specialization '"+specId+"' for skill '"+skillId);
		} catch (NoSuchElementException e) {
			throw new SerializationException("Cannot parse '"+v+"' to SkillSpecialization", e);
		}
	}

}
