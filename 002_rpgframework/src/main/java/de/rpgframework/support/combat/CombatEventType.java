/*
 * The kinds of change that a CombatEvent reports to combat listeners.
 */
package de.rpgframework.support.combat;

public enum CombatEventType {
	PARTY_ADDED,
	COMBATANT_ADDED,
	COMBATANT_REMOVED,
	COMBAT_STATE_CHANGED,
	BATTLEMAP_DEFINED
}
