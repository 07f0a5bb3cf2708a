package org.cymeren.shadowrun;

import org.cymeren.simplepersist.Root;

/**
 * The rating of one attribute of a character.
 */
@Root(name="attr")
public class AttributeValue {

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
	public String toString() {
		return attribute+"="+value;
	}

	//-------------------------------------------------------------------
	public boolean equals(Object o) {
		if (o instanceof AttributeValue) {
			AttributeValue other = (AttributeValue)o;
			return attribute==other.getModifyable() && value==other.getPoints();
		}
		return false;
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
		this.value = value;
	}

	//-------------------------------------------------------------------
	public int getModifiedValue() {
		return value;
	}

}
