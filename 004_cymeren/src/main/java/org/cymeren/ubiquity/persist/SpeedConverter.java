/*
 * Converts a signed speed to a number with a one-letter suffix and back: a negative value is
 * written with N and its magnitude, any other value with L. Reading also accepts D as a positive
 * suffix.
 */
package org.cymeren.ubiquity.persist;

import org.cymeren.simplepersist.SerializationException;
import org.cymeren.simplepersist.StringValueConverter;

/**
 * Converter to serialize/parse a number plus a suffix into a valid Ubiquity speed. 
 * 15L =&gt; 15, 5N =&gt; -5
 */
public class SpeedConverter implements StringValueConverter<Integer> {
 
	//-------------------------------------------------------------------
	public SpeedConverter() {
	}

	//-------------------------------------------------------------------
	/**
	 * @see org.cymeren.simplepersist.StringValueConverter#write(java.lang.Object)
	 */
	@Override
	public String write(Integer value) throws Exception {
		// For -5 this gives "5N"; zero and positive values take L, so 0 gives "0L" and 15 gives
		// "15L".
		if (value < 0)
			return -value+"N";
		
		return value+"L";
	}

	//-------------------------------------------------------------------
	/**
	 * @see org.cymeren.simplepersist.StringValueConverter#read(java.lang.String)
	 */
	@Override
	public Integer read(String v) throws Exception {
		// The last character is the suffix and is uppercased, so "5n" reads as -5; the number part
		// is not trimmed.
		String  numS = v.substring(0, v.length()-1);
		char   suffx = v.toUpperCase().charAt(v.length()-1);
		
		// The number is parsed before the suffix is checked, so a bad number throws
		// NumberFormatException before an unknown suffix is reported.
		int num = Integer.parseInt(numS);
		switch (suffx) {
		case 'L':
		case 'D':
			return num;
		case 'N':
			return -num;
		}
		
		throw new SerializationException("Don't know how to parse damage: "+v);
	}
	
}
