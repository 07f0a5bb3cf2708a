package org.cymeren.ubiquity.persist;

import de.rpgframework.core.RoleplayingSystem;

import org.cymeren.simplepersist.ConstructorParams;
import org.cymeren.simplepersist.SerializationException;
import org.cymeren.simplepersist.StringValueConverter;
import org.cymeren.ubiquity.Talent;
import org.cymeren.ubiquity.UbiquityCore;
import org.cymeren.ubiquity.UbiquityRuleset;

/**
 * Converter for Attributes containing a Talent ID as a String. 
 */
@ConstructorParams({"rules"})
public class TalentConverter implements StringValueConverter<Talent> {
 
	private UbiquityRuleset ruleset;

	public TalentConverter(RoleplayingSystem rules) {
		ruleset = UbiquityCore.getRuleset(rules);
		if (ruleset==null)
			throw new NullPointerException("Missing "+rules+" ruleset in UbiquityCore");
	}

	@Override
	public String write(Talent value) throws Exception {
		return value.getId();
	}

	@Override
	public Talent read(String id) throws Exception {
		Talent found = ruleset.getTalent(id);
		if (found==null)
			throw new SerializationException("Unknown talent ID '"+id);
		return found;
	}

}
