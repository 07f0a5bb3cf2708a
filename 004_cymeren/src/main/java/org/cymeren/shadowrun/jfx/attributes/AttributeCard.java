/*
 * Card that lists a fixed group of attributes as "name: value" lines, in the order of the array
 * given to the constructor. The values are read from the character on each getEntries call.
 */
package org.cymeren.shadowrun.jfx.attributes;

import java.util.ArrayList;
import java.util.List;

import org.cymeren.shadowrun.Attribute;
import org.cymeren.shadowrun.ShadowrunCharacter;
import org.cymeren.shadowrun.jfx.EntryCard;

/**
 * The values of a group of attributes (primary, special or secondary).
 */
//-------------------------------------------------------------------
public class AttributeCard extends EntryCard {

	/**
	 * The array is stored as passed, not copied, so later changes to it show in the list.
	 */
	private Attribute[] attributes;

	//-------------------------------------------------------------------
	public AttributeCard(Attribute[] attributes) {
		this.attributes = attributes;
	}

	//-------------------------------------------------------------------
	@Override
	protected List<String> getEntries(ShadowrunCharacter model) {
		List<String> ret = new ArrayList<>();
		for (Attribute attr : attributes)
			ret.add(attr.getName()+": "+model.getAttributeValue(attr));
		return ret;
	}

}
