/*
 * Writes a skill as its ID and reads it back through ShadowrunCore; an ID that matches no skill
 * throws SerializationException naming the ID instead of returning null.
 */
package org.cymeren.shadowrun.persist;

import org.cymeren.shadowrun.Skill;
import org.cymeren.shadowrun.ShadowrunCore;
import org.cymeren.simplepersist.SerializationException;
import org.cymeren.simplepersist.StringValueConverter;

/**
 * Converter for attributes containing a skill ID
 */
public class SkillConverter implements StringValueConverter<Skill> {

	@Override
	public String write(Skill value) throws Exception {
		return value.getId();
	}

	@Override
	public Skill read(String id) throws Exception {
		Skill found = ShadowrunCore.getSkill(id);
		if (found==null)
			throw new SerializationException("Unknown skill ID '"+id+"'");
		return found;
	}

}
