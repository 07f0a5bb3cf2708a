/*
 * Told of battle map changes; the call carries no details.
 */
package de.rpgframework.support.combat.map;

public interface BattleMapListener {

	public void battleMapChanged();

}
