/*
 * A reward granted to a character, holding a title, an optional adventure id, a date, experience
 * points and modifications; the modifications are persisted in a nested element. UbiquityUtils
 * orders rewards by date and groups them by the id.
 */
package org.cymeren.ubiquity;

import de.rpgframework.genericrpg.Reward;
import de.rpgframework.genericrpg.modification.Modification;

import java.util.Date;
import java.util.List;

import org.cymeren.simplepersist.Element;
import org.cymeren.ubiquity.modifications.ModificationList;

public class RewardImpl implements Reward {

	@org.cymeren.simplepersist.Attribute
	private String title;
	/** ID of the adventure this reward was granted for */
	@org.cymeren.simplepersist.Attribute(required=false)
	private String id;
	@org.cymeren.simplepersist.Attribute(required=false)
	private Date date;
	@org.cymeren.simplepersist.Attribute(name="exp")
	private int experiencePoints;
	@Element
	private ModificationList modifications;

	//--------------------------------------------------------------------
	public RewardImpl() {
		// Creating the list here means addModification works right after either constructor.
		modifications = new ModificationList();
	}

	//--------------------------------------------------------------------
	public RewardImpl(int exp, String title) {
		this();
		this.experiencePoints = exp;
		this.title = title;
		// Only this constructor stamps the current time; other rewards keep a null date, which the
		// history ordering puts first.
		this.date  = new Date();
	}

	//--------------------------------------------------------------------
	public String toString() {
		return title+" ("+experiencePoints+" XP)";
	}

	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public Date getDate() { return date; }
	public void setDate(Date date) { this.date = date; }
	public int getExperiencePoints() { return experiencePoints; }

	//--------------------------------------------------------------------
	public List<Modification> getModifications() {
		// Returns the list itself, so changes made through it alter the reward.
		return modifications;
	}

	//--------------------------------------------------------------------
	public void addModification(Modification mod) {
		modifications.add(mod);
	}

}
