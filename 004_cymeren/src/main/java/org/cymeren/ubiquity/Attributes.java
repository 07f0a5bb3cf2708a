/*
 * List of a character's attribute values, with lookup by attribute and routing of modifications to
 * the value they target.
 */
package org.cymeren.ubiquity;

import java.util.ArrayList;

import org.cymeren.ubiquity.modifications.AttributeModification;

@SuppressWarnings("serial")
public class Attributes extends ArrayList<AttributeValue> {

	//--------------------------------------------------------------------
	public AttributeValue get(Attribute key) {
		// Linear search by identity that returns the first match, or null when the attribute has
		// no entry; a later duplicate is never returned.
		for (AttributeValue val : this)
			if (val.getAttribute()==key)
				return val;
		return null;
	}

	//--------------------------------------------------------------------
	public String dump() {
		// Each entry is prefixed by a space, so the text starts with one unless the list is empty.
		StringBuffer buf = new StringBuffer();
		for (AttributeValue val : this)
			buf.append(" "+val);
		return buf.toString();
	}

	//--------------------------------------------------------------------
	public void addModification(AttributeModification mod) {
		get(mod.getAttribute()).addModification(mod);
	}

	//--------------------------------------------------------------------
	public void removeModification(AttributeModification mod) {
		get(mod.getAttribute()).removeModification(mod);
	}

}
