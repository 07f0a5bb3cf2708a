package de.rpgframework.character;

/**
 * Marks the character class of a roleplaying system's rules.
 */
public interface RuleSpecificCharacterObject {

}
