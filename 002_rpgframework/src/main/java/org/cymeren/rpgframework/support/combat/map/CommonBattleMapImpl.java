/*
 * Shared listener handling for battle maps: subclasses call fireMapChange after altering the map,
 * and that calls battleMapChanged on each registered listener.
 */
package org.cymeren.rpgframework.support.combat.map;

import de.rpgframework.support.combat.Combatant;
import de.rpgframework.support.combat.map.BattleMap;
import de.rpgframework.support.combat.map.BattleMapListener;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

import org.apache.log4j.Logger;

public abstract class CommonBattleMapImpl<C extends Combatant, R> implements BattleMap<C,R> {
	
	private static Logger logger = Logger.getLogger("combat.map.constellation");
	
	/**
	 * Used as a weak set through the keys of a WeakHashMap: a listener nothing else references can
	 * be dropped by the garbage collector without removeBattleMapListener. Values are always null.
	 */
	private Map<BattleMapListener, BattleMapListener> listeners;

	//-------------------------------------------------------------------
	protected CommonBattleMapImpl() {
		listeners = new WeakHashMap<>();
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.rpgframework.support.combat.map.BattleMap#addBattleMapListener(de.rpgframework.support.combat.map.BattleMapListener)
	 */
	@Override
	public void addBattleMapListener(BattleMapListener callback) {
		if (!listeners.containsKey(callback)) 
			listeners.put(callback, null);
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.rpgframework.support.combat.map.BattleMap#removeBattleMapListener(de.rpgframework.support.combat.map.BattleMapListener)
	 */
	@Override
	public void removeBattleMapListener(BattleMapListener callback) {
		listeners.remove(callback);
	}

	//-------------------------------------------------------------------
	/**
	 * Notify listeners of changes
	 */
	protected void fireMapChange() {
		// Copies the keys first so listeners can register or unregister during delivery; delivery
		// order is unspecified, and a failing listener is logged while the others are still
		// notified.
		for (BattleMapListener callback : new ArrayList<>(listeners.keySet())) {
			try {
				callback.battleMapChanged();
			} catch (Exception e) {
				logger.error("Failed delivering BattleMap event", e);
			}
		}
	}

}
