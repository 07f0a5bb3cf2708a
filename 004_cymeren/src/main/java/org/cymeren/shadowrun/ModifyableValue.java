/*
 * Base class for ratings: subclasses supply the rated item and its points. getModifiedValue,
 * toString and equals are all built on those two values.
 */
package org.cymeren.shadowrun;

/**
 * The rating a character has in something (attribute, skill, group).
 * The subclasses hold the persisted fields.
 */
public abstract class ModifyableValue<T> {

	//-------------------------------------------------------------------
	public abstract T getModifyable();

	//-------------------------------------------------------------------
	public abstract int getPoints();

	//-------------------------------------------------------------------
	public int getModifiedValue() {
		// With no modifiers applied, the modified value is the raw points. ShadowrunCharacter
		// reads attribute values through this method.
		return getPoints();
	}

	//-------------------------------------------------------------------
	public String toString() {
		return getModifyable()+"="+getPoints();
	}

	//-------------------------------------------------------------------
	public boolean equals(Object o) {
		// Requires the exact same class, so values of different subclasses are never equal. The
		// items are compared by identity, which works for enum constants.
		if (o!=null && o.getClass()==getClass()) {
			ModifyableValue<?> other = (ModifyableValue<?>)o;
			return getModifyable()==other.getModifyable() && getPoints()==other.getPoints();
		}
		return false;
	}

}
