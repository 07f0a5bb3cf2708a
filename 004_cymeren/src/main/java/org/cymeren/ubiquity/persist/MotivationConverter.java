/*
 * Maps a motivation to its ID string and back, resolving IDs through the ruleset that UbiquityCore
 * holds for the system given as the "rules" constructor parameter.
 */
package org.cymeren.ubiquity.persist;

import de.rpgframework.core.RoleplayingSystem;

import org.cymeren.simplepersist.ConstructorParams;
import org.cymeren.simplepersist.SerializationException;
import org.cymeren.simplepersist.StringValueConverter;
import org.cymeren.ubiquity.Motivation;
import org.cymeren.ubiquity.UbiquityCore;
import org.cymeren.ubiquity.UbiquityRuleset;

/**
 * Converter for Attributes containing a Motivation ID as a String. 
 */
@ConstructorParams({"rules"})
public class MotivationConverter implements StringValueConverter<Motivation> {
 
	private UbiquityRuleset ruleset;

	public MotivationConverter(RoleplayingSystem rules) {
		// Looked up once, so a missing ruleset fails at construction rather than on the first
		// read.
		ruleset = UbiquityCore.getRuleset(rules);
		if (ruleset==null)
			throw new NullPointerException("Missing "+rules+" ruleset in UbiquityCore");
	}

	@Override
	public String write(Motivation value) throws Exception {
		return value.getId();
	}

	@Override
	public Motivation read(String id) throws Exception {
		Motivation found = ruleset.getMotivation(id);
		// An unknown ID raises a SerializationException rather than yielding null.
		if (found==null)
			throw new SerializationException("Unknown motivation ID '"+id);
		return found;
	}

}
