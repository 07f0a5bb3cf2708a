/*
 * The positions of a combat's combatants, with listeners registered for changes; C is the
 * combatant type, and R is the type used for ranges.
 */
package de.rpgframework.support.combat.map;

import de.rpgframework.support.combat.Combat;
import de.rpgframework.support.combat.Combatant;

/**
 * Where the combatants of a combat stand.
 */
public interface BattleMap<C extends Combatant, R> {

	public void addBattleMapListener(BattleMapListener callback);

	public void removeBattleMapListener(BattleMapListener callback);

	public Combat<C,R> getCombat();

}
