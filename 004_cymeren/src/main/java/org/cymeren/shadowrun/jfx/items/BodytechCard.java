package org.cymeren.shadowrun.jfx.items;

import java.util.ArrayList;
import java.util.List;

import org.cymeren.shadowrun.ShadowrunCharacter;
import org.cymeren.shadowrun.jfx.EntryCard;

/**
 * The cyberware and bioware of the character (the rules hold none yet).
 */
//-------------------------------------------------------------------
public class BodytechCard extends EntryCard {

	//-------------------------------------------------------------------
	@Override
	protected List<String> getEntries(ShadowrunCharacter model) {
		return new ArrayList<>();
	}

}
