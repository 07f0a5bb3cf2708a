/*
 * Maps a resource to its ID string and back, resolving IDs through the ruleset that UbiquityCore
 * holds for the system given as the "rules" constructor parameter.
 */
package org.cymeren.ubiquity.persist;

import de.rpgframework.core.RoleplayingSystem;

import org.cymeren.simplepersist.ConstructorParams;
import org.cymeren.simplepersist.SerializationException;
import org.cymeren.simplepersist.StringValueConverter;
import org.cymeren.ubiquity.Resource;
import org.cymeren.ubiquity.UbiquityCore;
import org.cymeren.ubiquity.UbiquityRuleset;

/**
 * Converter for Attributes containing a Resource ID as a String. 
 */
@ConstructorParams({"rules"})
public class ResourceConverter implements StringValueConverter<Resource> {
 
	private UbiquityRuleset ruleset;

	public ResourceConverter(RoleplayingSystem rules) {
		// Looked up once, so a missing ruleset fails at construction rather than on the first
		// read.
		ruleset = UbiquityCore.getRuleset(rules);
		if (ruleset==null)
			throw new NullPointerException("Missing "+rules+" ruleset in UbiquityCore");
	}

	@Override
	public String write(Resource value) throws Exception {
		return value.getId();
	}

	@Override
	public Resource read(String id) throws Exception {
		Resource found = ruleset.getResource(id);
		// An unknown ID is rejected instead of being returned as null.
		if (found==null)
			throw new SerializationException("Unknown resource ID '"+id);
		return found;
	}

}
