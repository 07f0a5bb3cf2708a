/*
 * Battle map that records, for each attacker, which combatants it is engaged with and at what
 * range, without spatial positions. A combatant counts as positioned once it has an entry as
 * attacker. The positioned and unpositioned lists are computed from the combat's current
 * combatants on each call. Every setConstellation call notifies the map listeners.
 */
package org.cymeren.rpgframework.support.combat.map;

import de.rpgframework.support.combat.Combat;
import de.rpgframework.support.combat.Combatant;
import de.rpgframework.support.combat.map.ConstellationBattleMap;
import de.rpgframework.support.combat.map.PossibleTarget;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class ConstellationBattleMapImpl<C extends Combatant,R> extends CommonBattleMapImpl<C,R> implements ConstellationBattleMap<C, R> {

	private static Logger logger = Logger.getLogger("combat.map.constellation");
	
	private Combat<C, R> combat;
	/**
	 * Maps each attacker to its targets, and setConstellation keeps each target at most once per
	 * attacker. Only attackers become keys, so a combatant that is only ever a target stays
	 * unpositioned.
	 */
	private Map<Combatant,Collection<PossibleTarget<C, R>>> whoFightsWho;
	
	//-------------------------------------------------------------------
	public ConstellationBattleMapImpl(Combat<C,R> combat) {
		this.combat = combat;
		whoFightsWho = new HashMap<>();
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.rpgframework.support.combat.map.ConstellationBattleMap#getUnpositioned()
	 */
	@Override
	public List<C> getUnpositioned() {
		List<C> ret = new ArrayList<>();
		for (C key : combat.getCombatants()) {
			if (!whoFightsWho.containsKey(key)) {
				ret.add(key);
			}
		}
		return ret;
	}

	@Override
	public List<C> getPositioned() {
		List<C> ret = new ArrayList<>();
		for (C key : combat.getCombatants()) {
			if (whoFightsWho.containsKey(key)) {
				ret.add(key);
			}
		}
		return ret;
	}

	@Override
	public List<PossibleTarget<C, R>> getOpponentsInRange(C comb, R range) {
		logger.warn("TODO: getOpponentsInRange()");
		return new ArrayList<>();
	}

	@Override
	public void setConstellation(C attacker, C target, R range) {
		// Updates the range if the attacker already has this target, compared by identity, and
		// otherwise appends a new entry. For example, (a, b, 3) followed by (a, b, 5) leaves one
		// entry for b with range 5.
		Collection<PossibleTarget<C, R>> targets = whoFightsWho.get(attacker);
		if (targets!=null) {
			boolean found = false;
			for (PossibleTarget<C, R> poss : new ArrayList<>(targets)) {
				if (poss.getCombatant()==target) {					
					((SimplePossibleTarget)poss).setRange(range);
					found = true;
				}
			}
			if (!found)
				targets.add(new SimplePossibleTarget<>(target, range));
		} else {
			// The first engagement for this attacker creates its list, which makes the attacker
			// count as positioned.
			targets = new ArrayList<>();
			whoFightsWho.put(attacker, targets);
			targets.add(new SimplePossibleTarget<>(target, range));
		}
		fireMapChange();

	}

	//-------------------------------------------------------------------
	/**
	 * @see de.rpgframework.support.combat.map.ConstellationBattleMap#getCombat()
	 */
	@Override
	public Combat<C, R> getCombat() {
		return combat;
	}
}
