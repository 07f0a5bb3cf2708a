/*
 * Print helpers: the label bundle, loaded once when the class initializes, and formatters for a
 * halved pool and an item weight.
 */
package org.cymeren.space1889.print;

import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import org.cymeren.ubiquity.items.ItemTemplate;

public class Space1889CharacterPrintUtil {

	public static PropertyResourceBundle PRINT = (PropertyResourceBundle)ResourceBundle.getBundle("i18n/space1889_print");

	//-------------------------------------------------------------------
	public static String getAverage(int pool) {
		// Integer half, with "+" marking an odd pool: 7 gives "3+", 8 gives "4".
		String ret = String.valueOf(pool/2);
		ret += ((pool%2 == 0) ? "" : "+");
		return ret;
	}

	//-------------------------------------------------------------------
	public static String getItemWeight(ItemTemplate item) {
		// Divides by 1000 as a double, so 2500 prints "2.5 kg" and 1000 prints "1.0 kg".
		return String.valueOf(((double)item.getWeight())/1000) + " kg";
	}
}
