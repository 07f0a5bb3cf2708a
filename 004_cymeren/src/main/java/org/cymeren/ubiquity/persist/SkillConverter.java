/*
 * Maps a skill to its ID string and back, resolving IDs through the ruleset that UbiquityCore
 * holds for the system given as the "rules" constructor parameter, with one reserved ID handled
 * apart.
 */
package org.cymeren.ubiquity.persist;

import de.rpgframework.core.RoleplayingSystem;

import org.cymeren.simplepersist.ConstructorParams;
import org.cymeren.simplepersist.SerializationException;
import org.cymeren.simplepersist.StringValueConverter;
import org.cymeren.ubiquity.Skill;
import org.cymeren.ubiquity.UbiquityCore;
import org.cymeren.ubiquity.UbiquityRuleset;

/**
 * Converter for Attributes containing a Skill ID as a String. 
 */
@ConstructorParams({"rules"})
public class SkillConverter implements StringValueConverter<Skill> {
 
	private UbiquityRuleset ruleset;

	public SkillConverter(RoleplayingSystem rules) {
		// Looked up once, so a missing ruleset stops construction.
		ruleset = UbiquityCore.getRuleset(rules);
		if (ruleset==null)
			throw new NullPointerException("Missing "+rules+" ruleset in UbiquityCore");
	}

	@Override
	public String write(Skill value) throws Exception {
		return value.getId();
	}

	@Override
	public Skill read(String id) throws Exception {
		// The literal "CHOSEN" yields the shared Skill.CHOSEN constant without consulting the
		// ruleset.
		if ("CHOSEN".equals(id))
			return Skill.CHOSEN;
		Skill found = ruleset.getSkill(id);
		// Any other ID the ruleset does not know is an error rather than null.
		if (found==null)
			throw new SerializationException("Unknown skill ID '"+id);
		return found;
	}

}
