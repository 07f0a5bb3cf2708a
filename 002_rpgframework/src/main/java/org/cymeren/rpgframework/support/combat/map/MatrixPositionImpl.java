/*
 * A mutable pair of grid coordinates, changed in place through set() rather than replaced.
 */
package org.cymeren.rpgframework.support.combat.map;

/**
 * Position of a combatant on a {@link MatrixBattleMapImpl}.
 */
public class MatrixPositionImpl {

	private int x;
	private int y;

	//-------------------------------------------------------------------
	public MatrixPositionImpl(int x, int y) {
		this.x = x;
		this.y = y;
	}

	//-------------------------------------------------------------------
	public int getX() {
		return x;
	}

	//-------------------------------------------------------------------
	public int getY() {
		return y;
	}

	//-------------------------------------------------------------------
	public void set(int x, int y) {
		// Both values are replaced together, with no range check, so coordinates outside the map
		// are accepted here.
		this.x = x;
		this.y = y;
	}

}
