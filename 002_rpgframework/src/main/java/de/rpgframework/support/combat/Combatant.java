package de.rpgframework.support.combat;

/**
 * Anything that takes part in a combat. Combatants are used as map keys by
 * the battle maps, so implementations should keep equals/hashCode stable.
 */
public interface Combatant {

}
