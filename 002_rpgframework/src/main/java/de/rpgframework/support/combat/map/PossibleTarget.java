/*
 * A combatant that can be targeted, with the range to it.
 */
package de.rpgframework.support.combat.map;

import de.rpgframework.support.combat.Combatant;

public interface PossibleTarget<C extends Combatant, R> {

	public C getCombatant();

	public R getRange();

}
