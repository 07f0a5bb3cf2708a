/*
 * Writes a skill group as its ID and reads it back by lookup in ShadowrunCore; an ID that matches
 * no group throws SerializationException naming the ID instead of returning null.
 */
package org.cymeren.shadowrun.persist;

import org.cymeren.shadowrun.SkillGroup;
import org.cymeren.shadowrun.ShadowrunCore;
import org.cymeren.simplepersist.SerializationException;
import org.cymeren.simplepersist.StringValueConverter;

/**
 * Converter for attributes containing a skill group ID
 */
public class SkillGroupConverter implements StringValueConverter<SkillGroup> {

	@Override
	public String write(SkillGroup value) throws Exception {
		return value.getId();
	}

	@Override
	public SkillGroup read(String id) throws Exception {
		SkillGroup found = ShadowrunCore.getSkillGroup(id);
		if (found==null)
			throw new SerializationException("Unknown skill group ID '"+id+"'");
		return found;
	}

}
