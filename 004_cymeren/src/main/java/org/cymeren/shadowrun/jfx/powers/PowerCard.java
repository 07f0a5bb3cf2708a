package org.cymeren.shadowrun.jfx.powers;

import java.util.ArrayList;
import java.util.List;

import org.cymeren.shadowrun.ShadowrunCharacter;
import org.cymeren.shadowrun.jfx.EntryCard;

/**
 * The adept powers of the character (the rules hold none yet).
 */
//-------------------------------------------------------------------
public class PowerCard extends EntryCard {

	//-------------------------------------------------------------------
	@Override
	protected List<String> getEntries(ShadowrunCharacter model) {
		return new ArrayList<>();
	}

}
