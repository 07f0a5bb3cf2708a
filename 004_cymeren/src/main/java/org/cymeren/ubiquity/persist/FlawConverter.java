/*
 * Maps a flaw to its ID string and back, resolving IDs through the ruleset that UbiquityCore holds
 * for the system given as the "rules" constructor parameter.
 */
package org.cymeren.ubiquity.persist;

import de.rpgframework.core.RoleplayingSystem;

import org.cymeren.simplepersist.ConstructorParams;
import org.cymeren.simplepersist.SerializationException;
import org.cymeren.simplepersist.StringValueConverter;
import org.cymeren.ubiquity.Flaw;
import org.cymeren.ubiquity.UbiquityCore;
import org.cymeren.ubiquity.UbiquityRuleset;

/**
 * Converter for Attributes containing a Flaw ID as a String. 
 */
@ConstructorParams({"rules"})
public class FlawConverter implements StringValueConverter<Flaw> {
 
	private UbiquityRuleset ruleset;

	public FlawConverter(RoleplayingSystem rules) {
		// Looked up once, so a missing ruleset fails when the converter is built, not during a
		// read.
		ruleset = UbiquityCore.getRuleset(rules);
		if (ruleset==null)
			throw new NullPointerException("Missing "+rules+" ruleset in UbiquityCore");
	}

	@Override
	public String write(Flaw value) throws Exception {
		return value.getId();
	}

	@Override
	public Flaw read(String id) throws Exception {
		Flaw found = ruleset.getFlaw(id);
		// An unknown ID is an error rather than a null result.
		if (found==null)
			throw new SerializationException("Unknown flaw ID '"+id);
		return found;
	}

}
