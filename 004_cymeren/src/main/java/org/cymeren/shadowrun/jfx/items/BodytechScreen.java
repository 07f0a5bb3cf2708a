/*
 * Screen that shows a BodytechCard under the "card.bodytech" title; that card returns an empty
 * list, so no entries appear.
 */
package org.cymeren.shadowrun.jfx.items;

import org.cymeren.shadowrun.charctrl.CharacterController;
import org.cymeren.shadowrun.jfx.EntryScreen;

/**
 * The cyberware and bioware of the character.
 */
//-------------------------------------------------------------------
public class BodytechScreen extends EntryScreen {

	//-------------------------------------------------------------------
	public BodytechScreen(CharacterController control) {
		super("card.bodytech", new BodytechCard());
	}

}
