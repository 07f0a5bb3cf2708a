/*
 * Weapon data for ranged weapons, adding a required range and an optional capacity and fire rate,
 * each read through its converter. A range of 25 stands for 2.5 of the printed unit. FireRate's
 * short names are its printed forms, from "1/4" to "A".
 */
package org.cymeren.ubiquity.items;

import org.cymeren.simplepersist.AttribConvert;
import org.cymeren.simplepersist.Attribute;
import org.cymeren.ubiquity.persist.CapacityConverter;
import org.cymeren.ubiquity.persist.FireRateConverter;

public class RangeWeapon extends Weapon {

	public enum FireRate {
		EVERY_FOURTH_TURN("1/4"),
		EVERY_OTHER_TURN("1/2"),
		EVERY_TURN("1"),
		SEMIAUTOMATIC("M"),
		AUTOMATIC("A")
		;
		private String shortName;
		FireRate(String shortName) {
			this.shortName = shortName;
		}
		public String getShortName() {
			return shortName;
		}
	}

	/** Range in tenths of the printed unit */
	@Attribute
	private int range;
	@Attribute(required=false)
	@AttribConvert(CapacityConverter.class)
	private Capacity capacity;
	@Attribute(required=false)
	@AttribConvert(FireRateConverter.class)
	private FireRate rate;

	public int getRange() { return range; }
	public Capacity getCapacity() { return capacity; }
	public FireRate getRate() { return rate; }

}
