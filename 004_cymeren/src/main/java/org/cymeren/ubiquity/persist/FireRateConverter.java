/*
 * Maps weapon fire rates to short strings and back. Reading accepts two spellings per rate, while
 * writing emits one fixed spelling per listed rate.
 */
package org.cymeren.ubiquity.persist;

import org.cymeren.simplepersist.SerializationException;
import org.cymeren.simplepersist.StringValueConverter;
import org.cymeren.ubiquity.items.RangeWeapon;
import org.cymeren.ubiquity.items.RangeWeapon.FireRate;

/**
 * Converter to serialize/parse strings like '1' or '1/2' into type valid Range
 * weapon fire rated for the Role Playing Game System 'Ubiquity'.
 * It can parse both the German and English version.
 */
public class FireRateConverter implements StringValueConverter<RangeWeapon.FireRate> {
 
	//--------------------------------------------------------------------
	public FireRateConverter() {
	}

	//--------------------------------------------------------------------
	/**
	 * @see org.cymeren.simplepersist.StringValueConverter#write(java.lang.Object)
	 */
	@Override
	public String write(FireRate fireRate) throws Exception {
		// Writes only the ASCII forms; the single-character fraction signs and the letters H and V
		// are accepted by read but never written.
		switch (fireRate) {
		case EVERY_FOURTH_TURN:
			return "1/4";
		case EVERY_OTHER_TURN:
			return "1/2";
		case EVERY_TURN:
			return "1";
		case SEMIAUTOMATIC:
			return "M";
		case AUTOMATIC:
			return "A";
		default:
		}
		
		// Reached only for a constant not listed in the switch; falls back to the constant's
		// string form.
		return String.valueOf(fireRate);
	}

	//--------------------------------------------------------------------
	/**
	 * @see org.cymeren.simplepersist.StringValueConverter#read(java.lang.String)
	 */
	@Override
	public FireRate read(String v) throws Exception {
		if (v.equals("\u00bc"))
			return FireRate.EVERY_FOURTH_TURN;
		if (v.equals("1/4"))
			return FireRate.EVERY_FOURTH_TURN;
		if (v.equals("\u00bd"))
			return FireRate.EVERY_OTHER_TURN;
		if (v.equals("1/2"))
			return FireRate.EVERY_OTHER_TURN;
		if (v.equals("1"))
			return FireRate.EVERY_TURN;
		if (v.equals("H"))
			return FireRate.SEMIAUTOMATIC;
		if (v.equals("M"))
			return FireRate.SEMIAUTOMATIC;
		if (v.equals("V"))
			return FireRate.AUTOMATIC;
		if (v.equals("A"))
			return FireRate.AUTOMATIC;
		// Any other input, including a lowercase letter or a padded value, is rejected here.
		throw new SerializationException("Don't know how to parse rate: "+v);
	}
	
}
