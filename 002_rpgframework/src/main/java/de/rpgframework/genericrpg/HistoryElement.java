package de.rpgframework.genericrpg;

import java.util.Date;
import java.util.List;

import de.rpgframework.genericrpg.modification.Modification;
import de.rpgframework.products.Adventure;

/**
 * A step in a character's history: rewards gained (e.g. in an adventure)
 * and the modifications they were spent on.
 */
public interface HistoryElement {

	public String getName();

	public Date getStart();

	public Date getEnd();

	public Adventure getAdventure();

	public List<Reward> getGained();

	public List<Modification> getSpent();

}
