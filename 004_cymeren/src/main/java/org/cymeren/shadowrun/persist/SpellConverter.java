/*
 * Writes a spell as its ID and reads it back through ShadowrunCore; an ID that matches no spell
 * throws SerializationException naming the ID instead of returning null.
 */
package org.cymeren.shadowrun.persist;

import org.cymeren.shadowrun.Spell;
import org.cymeren.shadowrun.ShadowrunCore;
import org.cymeren.simplepersist.SerializationException;
import org.cymeren.simplepersist.StringValueConverter;

/**
 * Converter for attributes containing a spell ID
 */
public class SpellConverter implements StringValueConverter<Spell> {

	@Override
	public String write(Spell value) throws Exception {
		return value.getId();
	}

	@Override
	public Spell read(String id) throws Exception {
		Spell found = ShadowrunCore.getSpell(id);
		if (found==null)
			throw new SerializationException("Unknown spell ID '"+id+"'");
		return found;
	}

}
