package org.cymeren.shadowrun;

import org.cymeren.shadowrun.gen.Priority;

/**
 * Magic or resonance of a character, with the rating each priority
 * (A to E) grants; 0 means not available at that priority.
 */
public enum MagicOrResonanceType {

	MUNDANE           (null,               0, 0, 0, 0, 0),
	MAGICIAN          (Attribute.MAGIC,     6, 4, 3, 0, 0),
	MYSTIC_ADEPT      (Attribute.MAGIC,     6, 4, 3, 0, 0),
	ADEPT             (Attribute.MAGIC,     0, 6, 4, 2, 0),
	ASPECTED_MAGICIAN (Attribute.MAGIC,     0, 5, 3, 2, 0),
	TECHNOMANCER      (Attribute.RESONANCE, 6, 4, 3, 0, 0),
	;

	private Attribute attribute;
	private int[] ratings;

	//-------------------------------------------------------------------
	private MagicOrResonanceType(Attribute attribute, int... ratings) {
		this.attribute = attribute;
		this.ratings   = ratings;
	}

	//-------------------------------------------------------------------
	public String getName() {
		return ShadowrunCore.getI18nResources().getString("magicOrResonance."+name().toLowerCase());
	}

	//-------------------------------------------------------------------
	/**
	 * @return MAGIC, RESONANCE or null for mundane characters
	 */
	public Attribute getAttribute() {
		return attribute;
	}

	//-------------------------------------------------------------------
	/**
	 * @return Rating of magic or resonance at the priority; 0 if not available
	 */
	public int getRating(Priority prio) {
		return ratings[prio.ordinal()];
	}

	//-------------------------------------------------------------------
	public boolean isAvailable(Priority prio) {
		return attribute==null || getRating(prio)>0;
	}

	//-------------------------------------------------------------------
	public boolean usesPowers() {
		return this==ADEPT || this==MYSTIC_ADEPT;
	}

	//-------------------------------------------------------------------
	public boolean usesSpells() {
		return this==MAGICIAN || this==MYSTIC_ADEPT || this==ASPECTED_MAGICIAN;
	}

}
