package de.rpgframework.support.combat.map;

import java.util.List;

import de.rpgframework.support.combat.Combatant;

/**
 * A battle map made of width x height fields.
 */
public interface MatrixBattleMap<C extends Combatant, R> extends BattleMap<C,R> {

	public int getWidth();

	public int getHeight();

	public List<C> getUnpositioned();

	public List<C> getPositioned();

	public void setRangeCalculator(RangeCalculator<R> calculator);

	public List<PossibleTarget<C,R>> getOpponentsInRange(C comb, R range);

	/**
	 * @return {x,y} or null if the combatant is not placed
	 */
	public int[] getPosition(C comb);

	public void setPosition(C comb, int x, int y);

}
