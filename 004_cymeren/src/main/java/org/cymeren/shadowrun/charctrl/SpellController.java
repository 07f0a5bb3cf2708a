package org.cymeren.shadowrun.charctrl;

import java.util.Collection;

import org.cymeren.shadowrun.Spell;
import org.cymeren.shadowrun.SpellValue;

/**
 * Selects spells for a character.
 */
public interface SpellController {

	public Collection<Spell> getAvailableSpells();

	public Collection<Spell> getAvailableSpells(Spell.Category category);

	/** @return the new value or null if it cannot be selected */
	public SpellValue select(Spell spell);

	public boolean deselect(SpellValue value);

}
