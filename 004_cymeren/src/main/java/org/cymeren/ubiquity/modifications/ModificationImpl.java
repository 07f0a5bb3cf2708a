/*
 * Holds the state every concrete modification shares: an experience cost and a date. Both are
 * optional persisted attributes with plain getters and setters and no validation.
 */
package org.cymeren.ubiquity.modifications;

import de.rpgframework.genericrpg.modification.Modification;

import java.io.Serializable;
import java.util.Date;

import org.cymeren.simplepersist.Attribute;

/**
 * Base of all modifications: what they cost in experience and when they were made.
 */
@SuppressWarnings("serial")
public abstract class ModificationImpl implements Modification, Serializable {

	/**
	 * Persisted as "exp". An object built without it has cost 0 until setExpCost is called.
	 */
	@Attribute(name="exp", required=false)
	private int expCost;
	/**
	 * Null until setDate is called or a stored value is read into it.
	 */
	@Attribute(required=false)
	private Date date;

	//--------------------------------------------------------------------
	public int getExpCost() {
		return expCost;
	}

	//--------------------------------------------------------------------
	public void setExpCost(int expCost) {
		this.expCost = expCost;
	}

	//--------------------------------------------------------------------
	public Date getDate() {
		return date;
	}

	//--------------------------------------------------------------------
	public void setDate(Date date) {
		this.date = date;
	}

	//--------------------------------------------------------------------
	public int compareTo(Modification other) {
		// Every pair compares as equal, so a stable sort of modifications keeps their existing
		// order.
		return 0;
	}

}
