/*
 * Converts weapon damage to a number with a lethal or non-lethal suffix and back, with "*"
 * standing for a damage value below zero. Reading accepts more suffix letters and an optional
 * trailing "*" that writing never adds after a number.
 */
package org.cymeren.ubiquity.persist;

import org.cymeren.simplepersist.SerializationException;
import org.cymeren.simplepersist.StringValueConverter;
import org.cymeren.ubiquity.items.Damage;
import org.cymeren.ubiquity.items.Damage.Type;

public class WeaponDamageConverter implements StringValueConverter<Damage> {
 
	//-------------------------------------------------------------------
	public WeaponDamageConverter() {
	}

	//-------------------------------------------------------------------
	/**
	 * @see org.cymeren.simplepersist.StringValueConverter#write(java.lang.Object)
	 */
	@Override
	public String write(Damage dam) throws Exception {
		// Any negative value is written as a bare "*", whatever its type.
		if (dam.getValue()<0)
			return "*";
		if (dam.getType()==Type.LETHAL)
			return dam.getValue()+"L";
		else
			return dam.getValue()+"N";
	}

	//-------------------------------------------------------------------
	/**
	 * @see org.cymeren.simplepersist.StringValueConverter#read(java.lang.String)
	 */
	@Override
	public Damage read(String v) throws Exception {
		v = v.trim();
		// A trailing "*" is stripped, so "3L*" reads as 3 lethal and "*" alone leaves an empty
		// string.
		if (v.endsWith("*")) {
			v = v.substring(0, v.length()-1);
		}
		// The empty case gives value -1 non-lethal, which write turns back into "*".
		if (v.isEmpty())
			return new Damage(-1, Type.NON_LETHAL);
		
		String  numS = v.substring(0, v.length()-1);
		char   suffx = v.toUpperCase().charAt(v.length()-1);
		
		int num = Integer.parseInt(numS);
		// Every negative number becomes -1, so "-4N" reads as -1 and is written back as "*".
		if (num<0)
			num = -1;
		// L, D and T all read as lethal and N as non-lethal, matched after uppercasing; write
		// emits only L or N.
		switch (suffx) {
		case 'L':
		case 'D':
		case 'T':
			return new Damage(num, Type.LETHAL);
		case 'N':
			return new Damage(num, Type.NON_LETHAL);
		}
		
		throw new SerializationException("Don't know how to parse damage: "+v);
	}

}
