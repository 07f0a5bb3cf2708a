/*
 * Feature kinds a spell can list; getName reads spell.feature. plus the lower-cased name, so AREA
 * reads spell.feature.area.
 */
package org.cymeren.shadowrun;

/**
 * Features a spell can have (direct, elemental, ...).
 */
public enum SpellFeature {

	DIRECT,
	INDIRECT,
	ELEMENTAL,
	ACTIVE,
	PASSIVE,
	AREA,
	SENSE,
	;

	//-------------------------------------------------------------------
	public String getName() {
		return ShadowrunCore.getI18nResources().getString("spell.feature."+name().toLowerCase());
	}

}
