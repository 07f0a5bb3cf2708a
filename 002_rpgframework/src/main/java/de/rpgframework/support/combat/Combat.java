package de.rpgframework.support.combat;

import java.util.List;

import de.rpgframework.support.combat.map.BattleMap;

/**
 * A combat between parties of combatants.
 *
 * @param <C> Type of combatants
 * @param <R> Type describing a range between combatants
 */
public interface Combat<C extends Combatant, R> {

	/**
	 * CombatImpl fires COMBAT_STATE_CHANGED only when setState gets a state other than the current
	 * one.
	 */
	public enum State {
		CHOOSE_COMBATANTS,
		POSITION_COMBATANTS,
		FIGHTING,
		FINISHED
	}

	public void addGroup(Party<C> grp);

	public Party<C> addAsGroup(C... combatants);

	/**
	 * CombatImpl throws NoSuchElementException for a party it does not know.
	 */
	public void addToGroup(Party<C> party, C... combatants);

	public void removeFromGroup(Party<C> party, C... combatants);

	public List<Party<C>> getGroups();

	public List<C> getCombatants();

	public State getState();

	public void setState(State newState);

	public void addListener(CombatListener callback);

	public void removeListener(CombatListener callback);

	public void fireEvent(CombatEventType type, Object... data);

	public void setBattleMap(BattleMap<C,R> map);

	public BattleMap<C,R> getBattleMap();

}
