/*
 * Runs a combat through its states on the console. It builds two parties, places fighters first on
 * a matrix map and then on a constellation map, removes one orc and finishes, while a combat
 * listener and a map listener print every event they receive.
 */
package org.cymeren.rpgframework.support.combat;

import java.util.Arrays;

import org.cymeren.rpgframework.support.combat.map.ConstellationBattleMapImpl;
import org.cymeren.rpgframework.support.combat.map.MatrixBattleMapImpl;

import de.rpgframework.support.combat.Combat;
import de.rpgframework.support.combat.CombatListener;
import de.rpgframework.support.combat.Combatant;
import de.rpgframework.support.combat.Party;
import de.rpgframework.support.combat.map.BattleMapListener;

/**
 * Example of the combat support (see README "Combat example"): two parties,
 * the combat states, a matrix and a constellation map, and the events a
 * listener receives.
 */
public class CombatExample {

	/**
	 * A minimal combatant identified only by its name, which toString() returns for the printed
	 * output.
	 */
	static class Fighter implements Combatant {
		String name;
		Fighter(String name) { this.name = name; }
		public String toString() { return name; }
	}

	//-------------------------------------------------------------------
	public static void main(String[] args) {
		Fighter anna = new Fighter("Anna"), bert = new Fighter("Bert");
		Fighter orc1 = new Fighter("Orc 1"), orc2 = new Fighter("Orc 2");

		Combat<Fighter,String> combat = new CombatImpl<>();
		CombatListener listener = ev -> {
			StringBuilder buf = new StringBuilder();
			for (Object o : ev.getData())
				buf.append(' ').append((o instanceof Party || o==null || o instanceof Combatant || o instanceof Enum) ? o : o.getClass().getSimpleName());
			System.out.println("event "+ev.getType()+":"+buf);
		};
		combat.addListener(listener);

		Party<Fighter> heroes = combat.addAsGroup(anna, bert);
		Party<Fighter> orcs = new Party<>();
		combat.addGroup(orcs);
		combat.addToGroup(orcs, orc1, orc2);
		System.out.println("parties: "+combat.getGroups()+"  state: "+combat.getState());

		combat.setState(Combat.State.POSITION_COMBATANTS);
		BattleMapListener mapListener = () -> System.out.println("  map changed");

		MatrixBattleMapImpl<Fighter,String> matrix = new MatrixBattleMapImpl<>(combat);
		matrix.addBattleMapListener(mapListener);
		combat.setBattleMap(matrix);
		matrix.setPosition(anna, 2, 5);
		matrix.setPosition(orc1, 20, 6);
		// Anna is placed a second time, at (3,5) instead of (2,5), which shows a move of a
		// combatant already on the map.
		matrix.setPosition(anna, 3, 5);
		System.out.println("matrix "+matrix.getWidth()+"x"+matrix.getHeight()+": Anna at "+Arrays.toString(matrix.getPosition(anna))
				+", Orc 1 at "+Arrays.toString(matrix.getPosition(orc1))
				+"; placed "+matrix.getPositioned()+", unplaced "+matrix.getUnpositioned());

		ConstellationBattleMapImpl<Fighter,String> constellation = new ConstellationBattleMapImpl<>(combat);
		constellation.addBattleMapListener(mapListener);
		combat.setBattleMap(constellation);
		constellation.setConstellation(anna, orc1, "melee");
		constellation.setConstellation(bert, orc2, "far");
		// The pair Bert and Orc 2 is set twice, first far and then near, which shows an existing
		// constellation being changed.
		constellation.setConstellation(bert, orc2, "near");
		System.out.println("constellation: placed "+constellation.getPositioned()+", unplaced "+constellation.getUnpositioned());

		combat.setState(Combat.State.FIGHTING);
		// Orc 2 leaves the orc party during the fight, before the final printout of the combatants
		// left.
		combat.removeFromGroup(orcs, orc2);
		combat.setState(Combat.State.FINISHED);
		System.out.println("combatants left: "+combat.getCombatants()+" (heroes "+heroes+")  state: "+combat.getState());
		// Only the constellation map's listener is removed; the matrix map keeps its listener.
		constellation.removeBattleMapListener(mapListener);
	}

}
