/*
 * Holds the state of one combat: the participating parties, the current phase, an optional battle
 * map and a list of listeners. Changes made through the mutators, such as adding parties or
 * combatants, removing combatants, changing the state or setting the map, are announced by
 * fireEvent to the registered listeners. Combatants are not stored directly; getCombatants
 * rebuilds them from the parties on each call. The state starts at CHOOSE_COMBATANTS.
 */
package org.cymeren.rpgframework.support.combat;

import de.rpgframework.support.combat.Combat;
import de.rpgframework.support.combat.CombatEvent;
import de.rpgframework.support.combat.CombatEventType;
import de.rpgframework.support.combat.CombatListener;
import de.rpgframework.support.combat.Combatant;
import de.rpgframework.support.combat.Party;
import de.rpgframework.support.combat.map.BattleMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.NoSuchElementException;

import org.apache.log4j.Logger;

public class CombatImpl<C extends Combatant,R> implements Combat<C,R> {
	
	private static Logger logger = Logger.getLogger("rpgframework.combat");
	
	private List<CombatListener> listeners;
	/**
	 * Parties in insertion order, each appearing at most once; their members are what
	 * getCombatants returns.
	 */
	private List<Party<C>> parties;
	private State state;
	private BattleMap<C,R> battlemap;

	//-------------------------------------------------------------------
	public CombatImpl() {
		listeners = new ArrayList<CombatListener>();
		parties = new ArrayList<Party<C>>();
		state = State.CHOOSE_COMBATANTS;
	}

	//-------------------------------------------------------------------
	@Override
	public void addGroup(Party<C> grp) {
		logger.warn("addGroup("+grp+")");
		// Adding a party that is already present (by equals) returns silently, so no events fire.
		if (parties.contains(grp))
			return;
		
		parties.add(grp);
		// PARTY_ADDED fires before one COMBATANT_ADDED per member, so listeners see the party
		// before its members.
		fireEvent(CombatEventType.PARTY_ADDED, grp);
		for (C tmp : grp) {
			fireEvent(CombatEventType.COMBATANT_ADDED, tmp);}
	}

	//-------------------------------------------------------------------
	@Override
	public Party<C> addAsGroup(C...combatants) {
		logger.warn("addAsGroup("+combatants+")");
		// The combatants are wrapped in a new Party that is registered through addGroup, so the
		// same events fire; with no arguments an empty party is added and only PARTY_ADDED fires.
		Party<C> party = new Party<C>();
		party.addAll(Arrays.asList(combatants));
		addGroup(party);
		return party;
	}

	//-------------------------------------------------------------------
	/**
	 * @param party Group to add to
	 * @param combatants Combatants to add
	 */
	@Override
	public void addToGroup(Party<C> party, C...combatants) {
		logger.warn("addToGroup("+combatants+")");
		// The party must already be registered in this combat; otherwise NoSuchElementException is
		// thrown and nothing changes.
		if (!parties.contains(party))
			throw new NoSuchElementException("Group is no existing party in this combat");
		party.addAll(Arrays.asList(combatants));
		// One COMBATANT_ADDED fires per argument, whether or not the party's addAll changed
		// anything for it.
		for (C tmp : combatants)
			fireEvent(CombatEventType.COMBATANT_ADDED, tmp);
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.rpgframework.support.combat.Combat#removeFromGroup(de.rpgframework.support.combat.Party, de.rpgframework.support.combat.Combatant[])
	 */
	@Override
	public void removeFromGroup(Party<C> party, C...combatants) {
		if (!parties.contains(party))
			throw new NoSuchElementException("Group is no existing party in this combat");
		party.removeAll(Arrays.asList(combatants));
		// One COMBATANT_REMOVED fires per argument, even for a combatant that was not in the
		// party.
		for (C tmp : combatants)
			fireEvent(CombatEventType.COMBATANT_REMOVED, tmp);
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.rpgframework.support.combat.Combat#getGroups()
	 */
	@Override
	public List<Party<C>> getGroups() {
		// Copy: adding to or removing from the returned list does not change this combat's
		// parties.
		return new ArrayList<Party<C>>(parties);
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.rpgframework.support.combat.Combat#getCombatants()
	 */
	@Override
	public List<C> getCombatants() {
		// Built fresh on each call by concatenating the parties in order, so a combatant held by
		// two parties appears twice.
		List<C> ret = new ArrayList<C>();
		for (Party<C> grp : parties)
			ret.addAll(grp);
		return ret;
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.rpgframework.support.combat.Combat#getState()
	 */
	@Override
	public State getState() {
		return state;
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.rpgframework.support.combat.Combat#setState(de.rpgframework.support.combat.Combat.State)
	 */
	@Override
	public void setState(State newState) {
		State oldState = state;
		this.state = newState;
		// Setting the current state again fires nothing; old and new are compared by identity.
		if (oldState!=newState)
			fireEvent(CombatEventType.COMBAT_STATE_CHANGED, newState);
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.rpgframework.support.combat.Combat#addListener(de.rpgframework.support.combat.CombatListener)
	 */
	@Override
	public void addListener(CombatListener callback) {
		// Registering the same listener twice has no effect, so it is notified once per event.
		if (!listeners.contains(callback)) {
			logger.debug("Add "+callback+" as listener");
			listeners.add(callback);
		}
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.rpgframework.support.combat.Combat#removeListener(de.rpgframework.support.combat.CombatListener)
	 */
	@Override
	public void removeListener(CombatListener callback) {
		listeners.remove(callback);
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.rpgframework.support.combat.Combat#fireEvent(de.rpgframework.support.combat.CombatEventType, java.lang.Object[])
	 */
	@Override
	public void fireEvent(CombatEventType type, Object... data) {
		CombatEvent event = new CombatEvent(this, type, data);
		logger.info("Fire "+type+" "+Arrays.toString(data));
		// Iterates a snapshot so a listener may add or remove listeners while being notified; an
		// exception from one listener is printed and the remaining listeners still receive the
		// event.
		for (CombatListener callback : new ArrayList<>(listeners)) {
			try {
				callback.combatChanged(event);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.rpgframework.support.combat.Combat#setBattleMap(de.rpgframework.support.combat.map.BattleMap)
	 */
	@Override
	public void setBattleMap(BattleMap<C,R> map) {
		this.battlemap = map;
		// Fires on every call, even when the same map is set again or map is null.
		fireEvent(CombatEventType.BATTLEMAP_DEFINED, map);
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.rpgframework.support.combat.Combat#getBattleMap()
	 */
	@Override
	public BattleMap<C,R> getBattleMap() {
		return battlemap;
	}

}
