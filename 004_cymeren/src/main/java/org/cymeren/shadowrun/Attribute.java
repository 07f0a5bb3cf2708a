/*
 * Lists a character's attributes in groups by declaration order: eight primary, four special, then
 * four secondary. getName looks up "attribute." plus the lowercased name in the core resource
 * bundle; for example, JUDGE_INTENTIONS maps to attribute.judge_intentions.
 */
package org.cymeren.shadowrun;

/**
 * The attributes of a Shadowrun 5 character.
 */
public enum Attribute {

	BODY,
	AGILITY,
	REACTION,
	STRENGTH,
	WILLPOWER,
	LOGIC,
	INTUITION,
	CHARISMA,
	EDGE,
	ESSENCE,
	MAGIC,
	RESONANCE,
	INITIATIVE,
	COMPOSURE,
	JUDGE_INTENTIONS,
	MEMORY,
	;

	//-------------------------------------------------------------------
	public String getName() {
		return ShadowrunCore.getI18nResources().getString("attribute."+name().toLowerCase());
	}

	//-------------------------------------------------------------------
	public static Attribute[] primaryValues() {
		return new Attribute[]{BODY, AGILITY, REACTION, STRENGTH, WILLPOWER, LOGIC, INTUITION, CHARISMA};
	}

	//-------------------------------------------------------------------
	public static Attribute[] specialAttributes() {
		return new Attribute[]{EDGE, ESSENCE, MAGIC, RESONANCE};
	}

	//-------------------------------------------------------------------
	public static Attribute[] secondaryValues() {
		return new Attribute[]{INITIATIVE, COMPOSURE, JUDGE_INTENTIONS, MEMORY};
	}

	//-------------------------------------------------------------------
	public boolean isPrimary() {
		// Relies on declaration order, with the primaries first and ending at CHARISMA. Reordering
		// the constants changes this result.
		return ordinal()<=CHARISMA.ordinal();
	}

}
