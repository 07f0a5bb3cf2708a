/*
 * Screen that shows a PowerCard under the "card.powers" title; that card returns an empty list, so
 * no adept powers appear here.
 */
package org.cymeren.shadowrun.jfx.powers;

import org.cymeren.shadowrun.charctrl.CharacterController;
import org.cymeren.shadowrun.jfx.EntryScreen;

/**
 * The adept powers of the character.
 */
//-------------------------------------------------------------------
public class PowerScreen extends EntryScreen {

	//-------------------------------------------------------------------
	public PowerScreen(CharacterController control) {
		super("card.powers", new PowerCard());
	}

}
