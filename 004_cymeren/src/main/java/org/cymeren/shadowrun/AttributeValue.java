/*
 * Pairs an Attribute with its points, persisted as an attr element with id and value attributes.
 * getModifyable and getPoints supply the two parts that ModifyableValue builds its toString,
 * equals and getModifiedValue on.
 */
package org.cymeren.shadowrun;

import org.cymeren.simplepersist.Root;

/**
 * The rating of one attribute of a character.
 */
@Root(name="attr")
public class AttributeValue extends ModifyableValue<Attribute> {

	@org.cymeren.simplepersist.Attribute(name="id")
	private Attribute attribute;
	@org.cymeren.simplepersist.Attribute(name="value")
	private int value;

	//-------------------------------------------------------------------
	public AttributeValue() {
	}

	//-------------------------------------------------------------------
	public AttributeValue(Attribute attribute, int value) {
		this.attribute = attribute;
		this.value     = value;
	}

	//-------------------------------------------------------------------
	public Attribute getModifyable() {
		return attribute;
	}

	//-------------------------------------------------------------------
	public int getPoints() {
		return value;
	}

	//-------------------------------------------------------------------
	public void setPoints(int value) {
		// No range check is made here; any int is stored as the rating.
		this.value = value;
	}

}
