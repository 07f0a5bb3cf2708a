/*
 * Pairs a target combatant with its range. ConstellationBattleMapImpl creates these entries and
 * later changes the range in place through the package-private setRange.
 */
package org.cymeren.rpgframework.support.combat.map;

import de.rpgframework.support.combat.Combatant;
import de.rpgframework.support.combat.map.PossibleTarget;

public class SimplePossibleTarget<C extends Combatant,R> implements PossibleTarget<C, R> {

	/**
	 * Set once in the constructor; unlike range, it has no setter.
	 */
	private C comb;
	private R range;
	
	//-------------------------------------------------------------------
	public SimplePossibleTarget(C comb, R range) {
		this.comb = comb;
		this.range = range;
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.rpgframework.support.combat.map.PossibleTarget#getCombatant()
	 */
	@Override
	public C getCombatant() {
		return comb;
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.rpgframework.support.combat.map.PossibleTarget#getRange()
	 */
	@Override
	public R getRange() {
		return range;
	}

	//-------------------------------------------------------------------
	/**
	 * @param range the range to set
	 */
	void setRange(R range) {
		// Package-private, so only classes in this package can change the range after
		// construction.
		this.range = range;
	}

}
