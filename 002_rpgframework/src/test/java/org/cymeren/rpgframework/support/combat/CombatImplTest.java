/*
 * Drives CombatImpl with three named Fighters and records each event it fires as "TYPE [data]". It
 * checks parties, combatants, state and battle map, then how matrix and constellation maps place
 * combatants and notify their listeners. JUnit builds a new instance for each test, so each test
 * starts with an empty combat and an empty event list.
 */
package org.cymeren.rpgframework.support.combat;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.NoSuchElementException;

import org.cymeren.rpgframework.support.combat.map.ConstellationBattleMapImpl;
import org.cymeren.rpgframework.support.combat.map.MatrixBattleMapImpl;
import org.junit.jupiter.api.Test;

import de.rpgframework.support.combat.Combat.State;
import de.rpgframework.support.combat.Combatant;
import de.rpgframework.support.combat.Party;
import de.rpgframework.support.combat.map.BattleMapListener;

class CombatImplTest {

	static class Fighter implements Combatant {
		String name;
		Fighter(String name) { this.name = name; }
		/**
		 * toString gives the name, so events and lists print as a, b, c.
		 */
		public String toString() { return name; }
	}

	private final Fighter a = new Fighter("a"), b = new Fighter("b"), c = new Fighter("c");
	private final CombatImpl<Fighter,String> combat = new CombatImpl<>();
	private final List<String> events = new ArrayList<>();

	CombatImplTest() {
		combat.addListener(ev -> events.add(ev.getType()+" "+Arrays.asList(ev.getData())));
	}

	@Test
	void eventFlow() {
		Party<Fighter> heroes = combat.addAsGroup(a, b);
		combat.addGroup(heroes);                     // known party: ignored
		Party<Fighter> foes = new Party<>();
		Party<Fighter> more = new Party<>();
		combat.addGroup(foes);
		// Both new parties are empty, yet each is added with its own event. A party counts as
		// known only when it is that same party, not one that looks equal.
		combat.addGroup(more);                       // empty too, but another party
		combat.addToGroup(more, c);
		// The missing event shows the combat starts in CHOOSE_COMBATANTS.
		combat.setState(State.CHOOSE_COMBATANTS);    // unchanged: no event
		combat.setState(State.FIGHTING);
		MatrixBattleMapImpl<Fighter,String> map = new MatrixBattleMapImpl<>(combat);
		combat.setBattleMap(map);
		combat.removeFromGroup(heroes, b);
		assertEquals(Arrays.asList(
				"PARTY_ADDED [[a, b]]", "COMBATANT_ADDED [a]", "COMBATANT_ADDED [b]",
				"PARTY_ADDED [[]]", "PARTY_ADDED [[]]", "COMBATANT_ADDED [c]",
				"COMBAT_STATE_CHANGED [FIGHTING]", "BATTLEMAP_DEFINED ["+map+"]",
				"COMBATANT_REMOVED [b]"), events);
		// Combatants keep their order of addition, and b is gone after its removal.
		assertEquals(Arrays.asList(a, c), combat.getCombatants());
		assertSame(map, combat.getBattleMap());
		// Adding to a party the combat does not know throws, rather than adding the party.
		assertThrows(NoSuchElementException.class, () -> combat.addToGroup(new Party<>(), b));
	}

	@Test
	void mapPlacement() {
		combat.addAsGroup(a, b);
		combat.addAsGroup(c);
		int[] changes = new int[1];
		BattleMapListener count = () -> changes[0]++;

		MatrixBattleMapImpl<Fighter,String> matrix = new MatrixBattleMapImpl<>(combat);
		matrix.addBattleMapListener(count);
		assertNull(matrix.getPosition(a));
		matrix.setPosition(a, 1, 2);
		matrix.setPosition(c, 20, 12);
		// Moving a placed combatant also counts as a change: three calls give three notifications.
		matrix.setPosition(a, 4, 2);
		assertArrayEquals(new int[]{4,2}, matrix.getPosition(a));
		assertEquals(Arrays.asList(a, c), matrix.getPositioned());
		assertEquals(Arrays.asList(b), matrix.getUnpositioned());
		assertEquals(3, changes[0]);

		ConstellationBattleMapImpl<Fighter,String> cons = new ConstellationBattleMapImpl<>(combat);
		cons.addBattleMapListener(count);
		// Changing the description of the same pair fires again, adding two to the count. Only the
		// first of the pair counts as positioned.
		cons.setConstellation(a, c, "melee");
		cons.setConstellation(a, c, "near");
		assertEquals(Arrays.asList(a), cons.getPositioned());
		assertEquals(Arrays.asList(b, c), cons.getUnpositioned());
		assertEquals(5, changes[0]);
		matrix.removeBattleMapListener(count);
		// With the listener removed from the matrix, placing b leaves the count at 5, while the
		// listener still hears the constellation map.
		matrix.setPosition(b, 0, 0);
		assertEquals(5, changes[0]);
	}
}
