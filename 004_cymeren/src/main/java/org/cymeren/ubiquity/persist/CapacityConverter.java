/*
 * Parses and writes ammunition capacities as a number plus a storage code, matching the code
 * against the short names of Capacity.AmmunitionStorage. Two input forms are read, but only the
 * compact one is written.
 */
package org.cymeren.ubiquity.persist;

import org.cymeren.simplepersist.SerializationException;
import org.cymeren.simplepersist.StringValueConverter;
import org.cymeren.ubiquity.items.Capacity;

/**
 * Converts ammunition capacity strings like '10N' and '25 (L)' 
 * to Capacity objects.
 */
public class CapacityConverter implements StringValueConverter<Capacity> {
 
	//--------------------------------------------------------------------
	public CapacityConverter() {
	}

	//--------------------------------------------------------------------
	/**
	 * @see org.cymeren.simplepersist.StringValueConverter#write(java.lang.Object)
	 */
	@Override
	public String write(Capacity value) throws Exception {
		// Writes amount and short name with no separator, e.g. amount 10 with short name N gives
		// "10N"; the bracketed form is never produced.
		return value.getAmount()+value.getStorage().getShortName();
	}

	//--------------------------------------------------------------------
	/**
	 * @see org.cymeren.simplepersist.StringValueConverter#read(java.lang.String)
	 */
	@Override
	public Capacity read(String v) throws Exception {
		String  numS = null;
		String  store= null;
		 
		// e.g. 25 (L)
		if (v.indexOf("(")>0) {
			// Bracketed form: for "25 (L)" resIdx is 3, numS is "25" after trimming, and store is
			// the single character after the bracket, "l". Only one code character is taken.
			int resIdx = v.indexOf("(");
			numS = v.substring(0, resIdx).trim();
			store = v.toLowerCase().substring(resIdx+1,resIdx+2);
		} else {
			// Compact form: the last character is the storage code and everything before it is the
			// number, so "10N" gives "10" and "n"; numS is not trimmed here, so "10 N" fails to
			// parse.
			numS   = v.substring(0, v.length()-1);
			store = v.toLowerCase().substring(v.length()-1);
		}
		
		// A non-numeric amount throws NumberFormatException before any storage lookup.
		int num = Integer.parseInt(numS);
		Capacity capacity = new Capacity();
		capacity.setAmount(num);
		// The comparison ignores case, so the lowercased code still matches the short name; the
		// loop stops at the first match.
		for (Capacity.AmmunitionStorage storage : Capacity.AmmunitionStorage.values()) {
			if (storage.getShortName().equalsIgnoreCase(store)) {
				capacity.setStorage(storage);
				break;
			}
		}
		// Catches a storage code that matched no short name.
		if (capacity.getStorage()==null)
			throw new SerializationException("Don't know how to parse capacity: "+v);
		return capacity;
	}

}
