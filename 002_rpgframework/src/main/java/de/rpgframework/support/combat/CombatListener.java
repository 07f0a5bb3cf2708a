/*
 * Receives a CombatEvent for each change reported for a combat.
 */
package de.rpgframework.support.combat;

public interface CombatListener {

	public void combatChanged(CombatEvent event);

}
