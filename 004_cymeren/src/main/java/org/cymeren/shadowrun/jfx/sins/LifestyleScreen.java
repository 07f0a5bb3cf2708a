/*
 * Screen that shows a LifestyleCard under the "card.lifestyles" title; that card returns an empty
 * list, so no lifestyles appear here.
 */
package org.cymeren.shadowrun.jfx.sins;

import org.cymeren.shadowrun.charctrl.CharacterController;
import org.cymeren.shadowrun.jfx.EntryScreen;

/**
 * The lifestyles of the character.
 */
//-------------------------------------------------------------------
public class LifestyleScreen extends EntryScreen {

	//-------------------------------------------------------------------
	public LifestyleScreen(CharacterController control) {
		super("card.lifestyles", new LifestyleCard());
	}

}
