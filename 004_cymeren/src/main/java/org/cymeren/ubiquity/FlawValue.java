/*
 * Records one flaw a character has. It is stored as a ref attribute that FlawConverter handles,
 * and values are ordered by the flaw's localized name.
 */
package org.cymeren.ubiquity;

import org.cymeren.simplepersist.AttribConvert;
import org.cymeren.ubiquity.persist.FlawConverter;

public class FlawValue implements Comparable<FlawValue> {

	@org.cymeren.simplepersist.Attribute(name="ref")
	@AttribConvert(FlawConverter.class)
	private Flaw flaw;

	//--------------------------------------------------------------------
	public FlawValue() {
	}

	//--------------------------------------------------------------------
	public FlawValue(Flaw flaw) {
		this.flaw = flaw;
	}

	//--------------------------------------------------------------------
	public String toString() {
		// String.valueOf prints null instead of throwing while no flaw is set.
		return String.valueOf(flaw);
	}

	//--------------------------------------------------------------------
	public Flaw getFlaw() {
		return flaw;
	}

	//--------------------------------------------------------------------
	@Override
	public int compareTo(FlawValue other) {
		// Throws NullPointerException when either value has no flaw.
		return flaw.compareTo(other.getFlaw());
	}

}
