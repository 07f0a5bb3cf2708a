/*
 * Screen that shows a WeaponCard under the title read from "card.weapons", with BACK to leave;
 * setData passes the character to the card.
 */
package org.cymeren.shadowrun.jfx.items;

import org.cymeren.shadowrun.charctrl.CharacterController;
import org.cymeren.shadowrun.jfx.EntryScreen;

/**
 * The weapons of the character.
 */
//-------------------------------------------------------------------
public class WeaponScreen extends EntryScreen {

	//-------------------------------------------------------------------
	public WeaponScreen(CharacterController control) {
		super("card.weapons", new WeaponCard());
	}

}
