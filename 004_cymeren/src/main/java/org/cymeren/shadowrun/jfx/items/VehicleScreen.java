/*
 * Screen that shows a VehicleCard under the title read from "card.vehicles", with BACK to leave;
 * setData passes the character to the card.
 */
package org.cymeren.shadowrun.jfx.items;

import org.cymeren.shadowrun.charctrl.CharacterController;
import org.cymeren.shadowrun.jfx.EntryScreen;

/**
 * The vehicles of the character.
 */
//-------------------------------------------------------------------
public class VehicleScreen extends EntryScreen {

	//-------------------------------------------------------------------
	public VehicleScreen(CharacterController control) {
		super("card.vehicles", new VehicleCard());
	}

}
