package de.rpgframework.support.combat;

import java.util.ArrayList;

/**
 * A group of combatants fighting on the same side.
 * A party is identified by itself, not by its members: two parties
 * with the same (or no) members are still two parties.
 */
@SuppressWarnings("serial")
public class Party<C extends Combatant> extends ArrayList<C> {

	//-------------------------------------------------------------------
	@Override
	public boolean equals(Object o) {
		return this==o;
	}

	//-------------------------------------------------------------------
	@Override
	public int hashCode() {
		return System.identityHashCode(this);
	}

}
