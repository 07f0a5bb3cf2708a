/*
 * Screen that shows a GearCard under the "card.gear" title; that card returns an empty list, so no
 * entries appear.
 */
package org.cymeren.shadowrun.jfx.items;

import org.cymeren.shadowrun.charctrl.CharacterController;
import org.cymeren.shadowrun.jfx.EntryScreen;

/**
 * The gear of the character.
 */
//-------------------------------------------------------------------
public class GearScreen extends EntryScreen {

	//-------------------------------------------------------------------
	public GearScreen(CharacterController control) {
		super("card.gear", new GearCard());
	}

}
