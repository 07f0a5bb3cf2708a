/*
 * Lists the value kinds an item can carry, from availability and price to vehicle figures. It
 * looks up their display text in the shared resource bundle under keys built from the constant
 * name.
 */
package org.cymeren.shadowrun.items;

import org.cymeren.shadowrun.ShadowrunCore;

/**
 * Attributes an item can have.
 */
public enum ItemAttribute {

	AVAILABILITY,
	CAPACITY,
	DEVICE_RATING,
	PRICE,
	ESSENCECOST,
	HANDLING,
	SPEED,
	ACCELERATION,
	BODY,
	ARMOR,
	PILOT,
	SENSORS,
	SEATS,
	;

	//-------------------------------------------------------------------
	public String getName() {
		// Key is "item." plus the lower-cased name: DEVICE_RATING gives "item.device_rating".
		return ShadowrunCore.getI18nResources().getString("item."+name().toLowerCase());
	}

	//-------------------------------------------------------------------
	public String getShortName() {
		// Same key with ".short" appended: "item.device_rating.short".
		return ShadowrunCore.getI18nResources().getString("item."+name().toLowerCase()+".short");
	}

}
