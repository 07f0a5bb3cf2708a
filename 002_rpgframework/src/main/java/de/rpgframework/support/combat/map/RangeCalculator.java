package de.rpgframework.support.combat.map;

/**
 * Turns distances on a battle map into ranges of type R.
 */
public interface RangeCalculator<R> {

}
