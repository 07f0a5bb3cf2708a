package org.cymeren.shadowrun.charctrl;

import org.cymeren.shadowrun.ShadowrunCharacter;

/**
 * Something that changes a character: a generator or a leveller.
 */
public interface CharacterController {

	public ShadowrunCharacter getModel();

}
