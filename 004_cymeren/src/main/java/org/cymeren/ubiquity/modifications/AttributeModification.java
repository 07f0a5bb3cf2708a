/*
 * Records a change to one attribute as an attribute reference and an integer value, persisted
 * under "attr" and "val". The experience cost and date come from the inherited base fields.
 */
package org.cymeren.ubiquity.modifications;

import org.cymeren.simplepersist.Attribute;

@SuppressWarnings("serial")
public class AttributeModification extends ModificationImpl {

	@Attribute(name="attr")
	private org.cymeren.ubiquity.Attribute attribute;
	@Attribute(name="val")
	private int value;

	//--------------------------------------------------------------------
	public AttributeModification() {
	}

	//--------------------------------------------------------------------
	public AttributeModification(org.cymeren.ubiquity.Attribute attr, int val) {
		this.attribute = attr;
		this.value     = val;
	}

	//--------------------------------------------------------------------
	public String toString() {
		// A null attribute prints as "null" through string concatenation.
		return attribute+" "+value;
	}

	//--------------------------------------------------------------------
	public org.cymeren.ubiquity.Attribute getAttribute() {
		return attribute;
	}

	//--------------------------------------------------------------------
	public int getValue() {
		return value;
	}

}
