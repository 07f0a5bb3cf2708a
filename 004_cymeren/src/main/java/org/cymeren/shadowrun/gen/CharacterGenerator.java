package org.cymeren.shadowrun.gen;

import org.cymeren.shadowrun.ShadowrunCharacter;
import org.cymeren.shadowrun.charctrl.CharacterController;

/**
 * A way to create a character (construction kit).
 */
public interface CharacterGenerator extends CharacterController {

	public String getName();

	/** Begin creating the given (empty) character */
	public void start(ShadowrunCharacter model);

}
