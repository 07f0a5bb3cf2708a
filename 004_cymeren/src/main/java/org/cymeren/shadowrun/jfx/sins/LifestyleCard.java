package org.cymeren.shadowrun.jfx.sins;

import java.util.ArrayList;
import java.util.List;

import org.cymeren.shadowrun.ShadowrunCharacter;
import org.cymeren.shadowrun.jfx.EntryCard;

/**
 * The lifestyles of the character (the rules hold none yet).
 */
//-------------------------------------------------------------------
public class LifestyleCard extends EntryCard {

	//-------------------------------------------------------------------
	@Override
	protected List<String> getEntries(ShadowrunCharacter model) {
		return new ArrayList<>();
	}

}
