/*
 * Holds one attribute of a character: persisted base points and a list of modifications whose
 * values are added on top whenever the effective value is read. Attributes routes modifications to
 * the value whose attribute they name.
 */
package org.cymeren.ubiquity;

import java.util.ArrayList;
import java.util.List;

import org.cymeren.ubiquity.modifications.AttributeModification;

public class AttributeValue {

	@org.cymeren.simplepersist.Attribute(name="id")
	private Attribute attribute;
	@org.cymeren.simplepersist.Attribute(name="value")
	private int points;
	/**
	 * Marked transient, so serialization that honors the keyword leaves it out; each new instance
	 * starts with an empty list.
	 */
	private transient List<AttributeModification> modifications = new ArrayList<AttributeModification>();

	//--------------------------------------------------------------------
	public AttributeValue() {
	}

	//--------------------------------------------------------------------
	public AttributeValue(Attribute attr, int points) {
		this.attribute = attr;
		this.points    = points;
	}

	//--------------------------------------------------------------------
	public String toString() {
		// Shows the effective value in parentheses only when modifications change it, e.g.
		// STRENGTH=3(4) for 3 points plus one +1 modification.
		return attribute+"="+points+((getValue()!=points)?"("+getValue()+")":"");
	}

	//--------------------------------------------------------------------
	public Attribute getAttribute() {
		return attribute;
	}

	//--------------------------------------------------------------------
	public int getPoints() {
		return points;
	}

	//--------------------------------------------------------------------
	public void setPoints(int points) {
		this.points = points;
	}

	//--------------------------------------------------------------------
	/**
	 * @return Points including all modifications
	 */
	public int getValue() {
		// Sums the base points and each modification's value; with no modifications the result
		// equals points.
		int ret = points;
		for (AttributeModification mod : modifications)
			ret += mod.getValue();
		return ret;
	}

	//--------------------------------------------------------------------
	public void addModification(AttributeModification mod) {
		modifications.add(mod);
	}

	//--------------------------------------------------------------------
	public void removeModification(AttributeModification mod) {
		// List.remove drops the first equal entry and ignores a modification that was never added.
		modifications.remove(mod);
	}

}
