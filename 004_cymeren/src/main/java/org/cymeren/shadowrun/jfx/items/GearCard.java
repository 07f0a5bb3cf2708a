package org.cymeren.shadowrun.jfx.items;

import java.util.ArrayList;
import java.util.List;

import org.cymeren.shadowrun.ShadowrunCharacter;
import org.cymeren.shadowrun.jfx.EntryCard;

/**
 * The gear of the character (the rules hold none yet).
 */
//-------------------------------------------------------------------
public class GearCard extends EntryCard {

	//-------------------------------------------------------------------
	@Override
	protected List<String> getEntries(ShadowrunCharacter model) {
		return new ArrayList<>();
	}

}
