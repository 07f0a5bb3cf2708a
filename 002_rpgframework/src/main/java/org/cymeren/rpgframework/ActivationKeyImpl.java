/*
 * A plain bean for what an activation key grants: issuing company, roleplaying system, value and
 * duration, each set separately through its setter.
 */
package org.cymeren.rpgframework;

import org.cymeren.rpgframework.api.ActivationKey;

import de.rpgframework.core.RoleplayingSystem;

/**
 * What an activation key entitles to, as told by the licence server.
 */
public class ActivationKeyImpl implements ActivationKey {

	private String company;
	private RoleplayingSystem system;
	private String value;
	private Duration duration;

	//-------------------------------------------------------------------
	@Override
	public String toString() {
		// Joins the four fields with | in declaration order, for example
		// company|SHADOWRUN|value|duration; unset fields appear as null.
		return company+"|"+system+"|"+value+"|"+duration;
	}

	public String getCompany() { return company; }
	public void setCompany(String company) { this.company = company; }
	public RoleplayingSystem getSystem() { return system; }
	public void setSystem(RoleplayingSystem system) { this.system = system; }
	public String getValue() { return value; }
	public void setValue(String value) { this.value = value; }
	public Duration getDuration() { return duration; }
	public void setDuration(Duration duration) { this.duration = duration; }

}
