/*
 * Screen that shows the character's contacts through a ConnectionCard, titled from the
 * "card.connections" key, for display only.
 */
package org.cymeren.shadowrun.jfx.connections;

import org.cymeren.shadowrun.charctrl.CharacterController;
import org.cymeren.shadowrun.jfx.EntryScreen;

/**
 * The contacts of the character.
 */
//-------------------------------------------------------------------
public class ConnectionScreen extends EntryScreen {

	//-------------------------------------------------------------------
	public ConnectionScreen(CharacterController control) {
		super("card.connections", new ConnectionCard());
	}

}
