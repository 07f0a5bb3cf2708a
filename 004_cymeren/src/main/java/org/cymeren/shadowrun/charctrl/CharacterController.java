package org.cymeren.shadowrun.charctrl;

/**
 * Something that changes a character: a generator or a leveller.
 */
public interface CharacterController {

}
