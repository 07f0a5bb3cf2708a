/*
 * Maps an item template to its ID string and back, resolving IDs through the ruleset that
 * UbiquityCore holds for the system given as the "rules" constructor parameter.
 */
package org.cymeren.ubiquity.persist;

import de.rpgframework.core.RoleplayingSystem;

import org.cymeren.simplepersist.ConstructorParams;
import org.cymeren.simplepersist.SerializationException;
import org.cymeren.simplepersist.StringValueConverter;
import org.cymeren.ubiquity.UbiquityCore;
import org.cymeren.ubiquity.UbiquityRuleset;
import org.cymeren.ubiquity.items.ItemTemplate;

/**
 * Converter for Attributes containing a ItemTemplate ID as a String. 
 */
@ConstructorParams({"rules"})
public class ItemTemplateConverter implements StringValueConverter<ItemTemplate> {
 
	private UbiquityRuleset ruleset;

	public ItemTemplateConverter(RoleplayingSystem rules) {
		// Looked up once here, so a missing ruleset stops construction instead of failing on the
		// first read.
		ruleset = UbiquityCore.getRuleset(rules);
		if (ruleset==null)
			throw new NullPointerException("Missing "+rules+" ruleset in UbiquityCore");
	}

	@Override
	public String write(ItemTemplate value) throws Exception {
		return value.getId();
	}

	@Override
	public ItemTemplate read(String id) throws Exception {
		ItemTemplate found = ruleset.getItemTemplate(id);
		// An ID unknown to the ruleset is rejected rather than returned as null.
		if (found==null)
			throw new SerializationException("Unknown item ID '"+id);
		return found;
	}

}
