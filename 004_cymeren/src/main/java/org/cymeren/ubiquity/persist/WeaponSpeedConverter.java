/*
 * Converts weapon speeds to and from one-letter strings for persistence: write turns SLOW, AVERAGE
 * and FAST into "S", "A" and "F", and read turns those letters back.
 */
package org.cymeren.ubiquity.persist;

import org.cymeren.simplepersist.SerializationException;
import org.cymeren.simplepersist.StringValueConverter;
import org.cymeren.ubiquity.items.Weapon.Speed;

public class WeaponSpeedConverter implements StringValueConverter<Speed> {

	//-------------------------------------------------------------------
	/**
	 * @see org.cymeren.simplepersist.StringValueConverter#write(java.lang.Object)
	 */
	@Override
	public String write(Speed val) throws Exception {
		switch (val) {
		case SLOW: return "S";
		case AVERAGE: return "A";
		case FAST: return "F";
		}
		// Reached only by a constant without a case above, which is written as its String.valueOf
		// text instead of a letter.
		return String.valueOf(val);
	}

	//-------------------------------------------------------------------
	/**
	 * @see org.cymeren.simplepersist.StringValueConverter#read(java.lang.String)
	 */
	@Override
	public Speed read(String v) throws Exception {
		if (v.equals("A")) return Speed.AVERAGE;
		if (v.equals("S")) return Speed.SLOW;
		if (v.equals("F")) return Speed.FAST;
		// Matching is exact and case-sensitive, so input such as "a" or "AVERAGE" ends here.
		throw new SerializationException("Don't know how to parse speed: "+v);
		}

}
