/*
 * Card for the character's contacts; getEntries returns a new empty list on each call, so the card
 * shows no entries whatever the character holds.
 */
package org.cymeren.shadowrun.jfx.connections;

import java.util.ArrayList;
import java.util.List;

import org.cymeren.shadowrun.ShadowrunCharacter;
import org.cymeren.shadowrun.jfx.EntryCard;

/**
 * The contacts of the character (the rules hold none yet).
 */
//-------------------------------------------------------------------
public class ConnectionCard extends EntryCard {

	//-------------------------------------------------------------------
	@Override
	protected List<String> getEntries(ShadowrunCharacter model) {
		return new ArrayList<>();
	}

}
