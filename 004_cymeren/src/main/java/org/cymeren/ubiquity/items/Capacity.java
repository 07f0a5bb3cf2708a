/*
 * Holds a shot count and how the shots are stored, printed as the count plus the storage's short
 * letter: 30 with MAGAZINE gives "30 (m)". toString needs a storage, because a null storage throws
 * NullPointerException.
 */
package org.cymeren.ubiquity.items;

/**
 * Number of shots and how they are stored.
 */
public class Capacity {

	public enum AmmunitionStorage {
		BELT("b"),
		CYLINDER("c"),
		INTERNAL("i"),
		MAGAZINE("m"),
		SINGLE("s")
		;
		private String shortName;
		AmmunitionStorage(String shortName) {
			this.shortName = shortName;
		}
		public String getShortName() {
			return shortName;
		}
	}

	private int amount;
	private AmmunitionStorage storage;

	//--------------------------------------------------------------------
	public String toString() {
		return amount+" ("+storage.getShortName()+")";
	}

	public int getAmount() { return amount; }
	public void setAmount(int amount) { this.amount = amount; }
	public AmmunitionStorage getStorage() { return storage; }
	public void setStorage(AmmunitionStorage storage) { this.storage = storage; }

}
