/*
 * Holds a requirement that pairs an attribute with an int value. Both fields are marked with the
 * persistence library's Attribute annotation and are exposed read-only through getters.
 */
package org.cymeren.ubiquity.requirements;

import org.cymeren.simplepersist.Attribute;

public class AttributeRequirement extends Requirement {
	
	/**
	 * The field type is written out in full because the imported simple name Attribute refers to
	 * the annotation.
	 */
	@Attribute
	private org.cymeren.ubiquity.Attribute attr;
	@Attribute
	private int val;

	//-------------------------------------------------------------------
	public AttributeRequirement() {
		super();
	}

	//-------------------------------------------------------------------
	public AttributeRequirement(org.cymeren.ubiquity.Attribute attr, int val) {
		this.attr = attr;
		this.val  = val;
	}

	//-------------------------------------------------------------------
	/**
	 * @return the attr
	 */
	public org.cymeren.ubiquity.Attribute getAttr() {
		return attr;
	}

	//-------------------------------------------------------------------
	/**
	 * @return the val
	 */
	public int getVal() {
		return val;
	}

	//-------------------------------------------------------------------
	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// If attr's getName returns "X" and val is 3, this gives "X 3". After the no-arg
		// constructor attr is null and val is 0, giving "UNKNOWN_ATTR 0".
		if (attr!=null)
			return attr.getName()+" "+val;
		else
			return "UNKNOWN_ATTR "+val;
	}
	
}
