package de.rpgframework.genericrpg.modification;

/**
 * A change to a character.
 */
public interface Modification extends Comparable<Modification> {

	/** Experience spent on this modification */
	public int getExpCost();

}
