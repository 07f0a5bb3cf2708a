/*
 * Writes a metatype as its ID and reads it back by looking the ID up in ShadowrunCore; an unknown
 * ID throws SerializationException naming the ID instead of returning null.
 */
package org.cymeren.shadowrun.persist;

import org.cymeren.shadowrun.MetaType;
import org.cymeren.shadowrun.ShadowrunCore;
import org.cymeren.simplepersist.SerializationException;
import org.cymeren.simplepersist.StringValueConverter;

/**
 * Converter for attributes containing a metatype ID
 */
public class MetaTypeConverter implements StringValueConverter<MetaType> {

	@Override
	public String write(MetaType value) throws Exception {
		return value.getId();
	}

	@Override
	public MetaType read(String id) throws Exception {
		MetaType found = ShadowrunCore.getMetaType(id);
		if (found==null)
			throw new SerializationException("Unknown metatype ID '"+id+"'");
		return found;
	}

}
