package org.cymeren.splimo;

import de.rpgframework.character.RuleSpecificCharacterObject;

/**
 * A Splittermond character. The Surmakar plug-in only brings data,
 * so the character holds nothing of its own yet.
 */
public class SpliMoCharacter implements RuleSpecificCharacterObject {

}
