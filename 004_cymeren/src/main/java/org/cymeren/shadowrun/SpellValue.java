/*
 * Records that a character knows one spell; the spell is stored in XML as attribute text through
 * SpellConverter.
 */
package org.cymeren.shadowrun;

import org.cymeren.shadowrun.persist.SpellConverter;
import org.cymeren.simplepersist.AttribConvert;
import org.cymeren.simplepersist.Root;

/**
 * A spell a character knows.
 */
@Root(name="spellval")
public class SpellValue {

	@org.cymeren.simplepersist.Attribute(name="spell")
	@AttribConvert(SpellConverter.class)
	private Spell spell;

	//-------------------------------------------------------------------
	public SpellValue() {
	}

	//-------------------------------------------------------------------
	public SpellValue(Spell spell) {
		this.spell = spell;
	}

	//-------------------------------------------------------------------
	public String toString() {
		// String.valueOf keeps this from failing while the spell is still null.
		return String.valueOf(spell);
	}

	//-------------------------------------------------------------------
	public boolean equals(Object o) {
		// Compares the spells by reference, so List.contains with a new SpellValue(spell) finds
		// any stored value for that same Spell object.
		if (o instanceof SpellValue)
			return spell==((SpellValue)o).getModifyable();
		return false;
	}

	//-------------------------------------------------------------------
	public Spell getModifyable() {
		return spell;
	}

}
