/*
 * One history entry holding the rewards gained and the modifications spent. UbiquityUtils fills
 * it, adding rewards in date order and spent modifications afterwards. The start and end dates are
 * read from the first and last reward held.
 */
package org.cymeren.ubiquity;

import de.rpgframework.genericrpg.HistoryElement;
import de.rpgframework.genericrpg.Reward;
import de.rpgframework.genericrpg.modification.Modification;
import de.rpgframework.products.Adventure;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One step in a character's development: the rewards gained (e.g. for an
 * adventure) and the experience spent afterwards.
 */
public class HistoryElementImpl implements HistoryElement {

	private String name;
	private Adventure adventure;
	private List<Reward> gained = new ArrayList<Reward>();
	private List<Modification> spent = new ArrayList<Modification>();

	//--------------------------------------------------------------------
	public String toString() {
		return name+": gained "+gained+", spent "+spent;
	}

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public Adventure getAdventure() { return adventure; }
	public void setAdventure(Adventure adventure) { this.adventure = adventure; }
	/**
	 * Both list getters return the live lists, so outside changes alter this element.
	 */
	public List<Reward> getGained() { return gained; }
	public List<Modification> getSpent() { return spent; }

	//--------------------------------------------------------------------
	public void addGained(Reward reward) {
		gained.add(reward);
	}

	//--------------------------------------------------------------------
	public void addSpent(Modification mod) {
		spent.add(mod);
	}

	//--------------------------------------------------------------------
	/** Date of the first reward */
	public Date getStart() {
		// Correct only while rewards are added in date order; with no rewards, start and end are
		// both null.
		return gained.isEmpty()?null:gained.get(0).getDate();
	}

	//--------------------------------------------------------------------
	/** Date of the last reward */
	public Date getEnd() {
		return gained.isEmpty()?null:gained.get(gained.size()-1).getDate();
	}

}
