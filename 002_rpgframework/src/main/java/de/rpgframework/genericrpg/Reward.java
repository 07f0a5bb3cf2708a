package de.rpgframework.genericrpg;

import java.util.Date;
import java.util.List;

import de.rpgframework.genericrpg.modification.Modification;

/**
 * Experience and other modifications a character is given.
 */
public interface Reward {

	public String getTitle();

	public void setTitle(String title);

	/** ID of the adventure the reward was given for */
	public String getId();

	public void setId(String id);

	public Date getDate();

	public void setDate(Date date);

	public int getExperiencePoints();

	public List<Modification> getModifications();

}
