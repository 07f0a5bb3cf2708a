/*
 * Maps an archetype to its ID string and back, resolving IDs through the ruleset that UbiquityCore
 * holds for the system given as the "rules" constructor parameter.
 */
package org.cymeren.ubiquity.persist;

import de.rpgframework.core.RoleplayingSystem;

import org.cymeren.simplepersist.ConstructorParams;
import org.cymeren.simplepersist.SerializationException;
import org.cymeren.simplepersist.StringValueConverter;
import org.cymeren.ubiquity.Archetype;
import org.cymeren.ubiquity.UbiquityCore;
import org.cymeren.ubiquity.UbiquityRuleset;

/**
 * Converter for Attributes containing a Archetype ID as a String. 
 */
@ConstructorParams({"rules"})
public class ArchetypeConverter implements StringValueConverter<Archetype> {
 
	private UbiquityRuleset ruleset;

	public ArchetypeConverter(RoleplayingSystem rules) {
		// The ruleset is looked up once here, so a missing ruleset fails at construction rather
		// than on the first read.
		ruleset = UbiquityCore.getRuleset(rules);
		if (ruleset==null)
			throw new NullPointerException("Missing "+rules+" ruleset in UbiquityCore");
	}

	@Override
	public String write(Archetype value) throws Exception {
		return value.getId();
	}

	@Override
	public Archetype read(String id) throws Exception {
		// An ID unknown to the ruleset raises a SerializationException instead of yielding null.
		Archetype found = ruleset.getArchetype(id);
		if (found==null)
			throw new SerializationException("Unknown archetype ID '"+id);
		return found;
	}

}
