/*
 * Screen that shows a DevelopmentCard under the "card.development" title; unlike the other entry
 * screens, it takes no controller.
 */
package org.cymeren.shadowrun.jfx.develop;

import org.cymeren.shadowrun.jfx.EntryScreen;

/**
 * The development of the character: its karma.
 */
//-------------------------------------------------------------------
public class DevelopmentScreenSR5 extends EntryScreen {

	//-------------------------------------------------------------------
	public DevelopmentScreenSR5() {
		super("card.development", new DevelopmentCard());
	}

}
