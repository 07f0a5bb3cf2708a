package de.rpgframework.support.combat.map;

import java.util.List;

import de.rpgframework.support.combat.Combatant;

/**
 * A battle map without coordinates: it only knows who attacks whom, at which range.
 */
public interface ConstellationBattleMap<C extends Combatant, R> extends BattleMap<C,R> {

	public List<C> getUnpositioned();

	public List<C> getPositioned();

	public List<PossibleTarget<C,R>> getOpponentsInRange(C comb, R range);

	public void setConstellation(C attacker, C target, R range);

}
