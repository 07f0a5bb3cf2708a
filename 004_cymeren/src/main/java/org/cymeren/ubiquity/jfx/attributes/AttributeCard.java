/*
 * Card with one row per given attribute, in the order of the array.
 */
package org.cymeren.ubiquity.jfx.attributes;

import org.cymeren.ubiquity.Attribute;
import org.cymeren.ubiquity.AttributeValue;
import org.cymeren.ubiquity.jfx.CharacterCard;

/**
 * The character's values of the given attributes
 */
public class AttributeCard extends CharacterCard {

	private Attribute[] attributes;

	//-------------------------------------------------------------------
	public AttributeCard(Attribute[] attributes) {
		this.attributes = attributes;
	}

	//-------------------------------------------------------------------
	protected void fill() {
		for (Attribute attr : attributes) {
			AttributeValue val = model.getAttribute(attr);
			// Attributes the character has no value for show "-".
			addLine(attr.getName(), val!=null ? val.getValue() : "-");
		}
	}

}
