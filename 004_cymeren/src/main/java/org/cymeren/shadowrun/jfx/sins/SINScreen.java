/*
 * Screen that shows a SINCard under the title read from "card.sins", with BACK to leave; setData
 * passes the character to the card.
 */
package org.cymeren.shadowrun.jfx.sins;

import org.cymeren.shadowrun.charctrl.CharacterController;
import org.cymeren.shadowrun.jfx.EntryScreen;

/**
 * The SINs of the character.
 */
//-------------------------------------------------------------------
public class SINScreen extends EntryScreen {

	//-------------------------------------------------------------------
	public SINScreen(CharacterController control) {
		super("card.sins", new SINCard());
	}

}
