/*
 * Grid battle map that stores one mutable x,y cell per combatant and reports which of the combat's
 * current combatants have been placed. Positioned and unpositioned lists are derived from
 * combat.getCombatants() on each call. A combatant removed from the combat therefore drops out of
 * both lists, though its stored position remains. setPosition notifies map listeners after each
 * move, and getPosition returns a fresh array so callers cannot alter the stored position. A range
 * calculator can be stored through setRangeCalculator.
 */
package org.cymeren.rpgframework.support.combat.map;

import de.rpgframework.support.combat.Combat;
import de.rpgframework.support.combat.Combatant;
import de.rpgframework.support.combat.map.MatrixBattleMap;
import de.rpgframework.support.combat.map.PossibleTarget;
import de.rpgframework.support.combat.map.RangeCalculator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class MatrixBattleMapImpl<C extends Combatant,R> extends CommonBattleMapImpl<C,R> implements MatrixBattleMap<C, R> {
	
	private static Logger logger = Logger.getLogger("rpgframework.combat");
	
	private Combat<C, R> combat;
	/**
	 * Keyed by combatant through its equals and hashCode; each combatant has at most one position
	 * object, which is reused on later moves.
	 */
	private Map<C,MatrixPositionImpl> positions;
	private RangeCalculator<R> rangeCalculator;
	
	//-------------------------------------------------------------------
	public MatrixBattleMapImpl(Combat<C,R> combat) {
		this.combat = combat;
		positions = new HashMap<>();
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.rpgframework.support.combat.map.MatrixBattleMap#getWidth()
	 */
	@Override
	public int getWidth() {
		// Constant value; setPosition stores coordinates without checking them against this width
		// or the height.
		return 24;
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.rpgframework.support.combat.map.MatrixBattleMap#getHeight()
	 */
	@Override
	public int getHeight() {
		return 13;
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.rpgframework.support.combat.map.MatrixBattleMap#getUnpositioned()
	 */
	@Override
	public List<C> getUnpositioned() {
		List<C> ret = new ArrayList<>();
		for (C comb : combat.getCombatants()) {
			if (!positions.containsKey(comb)) {
				ret.add(comb);
			}
		}
		return ret;
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.rpgframework.support.combat.map.MatrixBattleMap#getPositioned()
	 */
	@Override
	public List<C> getPositioned() {
		List<C> ret = new ArrayList<>();
		for (C comb : combat.getCombatants()) {
			if (positions.containsKey(comb)) {
				ret.add(comb);
			}
		}
		return ret;
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.rpgframework.support.combat.map.MatrixBattleMap#setRangeCalculator(de.rpgframework.support.combat.map.RangeCalculator)
	 */
	@Override
	public void setRangeCalculator(RangeCalculator<R> calculator) {
		this.rangeCalculator = calculator;
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.rpgframework.support.combat.map.MatrixBattleMap#getOpponentsInRange(de.rpgframework.support.combat.Combatant, java.lang.Object)
	 */
	@Override
	public List<PossibleTarget<C, R>> getOpponentsInRange(C comb, R range) {
		return null;
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.rpgframework.support.combat.map.MatrixBattleMap#getPosition(de.rpgframework.support.combat.Combatant)
	 */
	@Override
	public int[] getPosition(C comb) {
		// Returns null for a combatant that was never placed, otherwise a new two-element array
		// {x, y}; after setPosition(c, 3, 7) this yields {3, 7}.
		MatrixPositionImpl pos = positions.get(comb);
		if (pos==null)
			return null;
		return new int[]{pos.getX(), pos.getY()};
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.rpgframework.support.combat.map.MatrixBattleMap#setPosition(de.rpgframework.support.combat.Combatant, int, int)
	 */
	@Override
	public void setPosition(C comb, int x, int y) {
		logger.info("Move combatant "+comb+" to "+x+","+y);
		// The first placement creates and stores the position, and later calls reuse the same
		// object, so set runs in both cases.
		MatrixPositionImpl pos = positions.get(comb);
		if (pos==null) {
			pos = new MatrixPositionImpl(x, y);
			positions.put(comb, pos);
		}
		
		pos.set(x, y);
		// Listeners are notified on every call, even when the combatant is moved to the cell it
		// already occupies.
		fireMapChange();
	}

	//-------------------------------------------------------------------
	@Override
	public Combat<C, R> getCombat() {
		return combat;
	}
}
