/*
 * Lists the Ubiquity attributes with localized long and short names from the core bundle; the
 * first six are primary, and the rest are secondary values that UbiquityUtils derives from them.
 */
package org.cymeren.ubiquity;

public enum Attribute {

	BODY,
	CHARISMA,
	DEXTERITY,
	INTELLIGENCE,
	STRENGTH,
	WILLPOWER,
	SIZE,
	INITIATIVE,
	MOVE,
	DEFENSE,
	PERCEPTION,
	STUN,
	HEALTH
	;

	//--------------------------------------------------------------------
	public static Attribute[] primaryValues() {
		return new Attribute[]{BODY, CHARISMA, DEXTERITY, INTELLIGENCE, STRENGTH, WILLPOWER};
	}

	//--------------------------------------------------------------------
	public static Attribute[] secondaryValues() {
		return new Attribute[]{SIZE, INITIATIVE, MOVE, DEFENSE, PERCEPTION, STUN, HEALTH};
	}

	//--------------------------------------------------------------------
	public boolean isPrimary() {
		// Relies on declaration order: every constant up to WILLPOWER counts as primary, so this
		// test and primaryValues only agree while primaries come first.
		return ordinal()<=WILLPOWER.ordinal();
	}

	//--------------------------------------------------------------------
	public String getName() {
		// Key is attribute. plus the lower-case constant, e.g. attribute.body; getShortName
		// appends .short.
		return UbiquityCore.getI18nResources().getString("attribute."+name().toLowerCase());
	}

	//--------------------------------------------------------------------
	public String getShortName() {
		return UbiquityCore.getI18nResources().getString("attribute."+name().toLowerCase()+".short");
	}

}
