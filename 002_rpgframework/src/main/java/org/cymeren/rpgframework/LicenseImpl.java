/*
 * Holds the fields of one licence, filled through setters, and bases both equality and hashing on
 * one string joined from every field, so two separately built instances with the same values are
 * equal.
 */
package org.cymeren.rpgframework;

import java.util.Objects;

import org.cymeren.rpgframework.api.License;

import de.rpgframework.core.RoleplayingSystem;

/**
 * A licence as decoded from a licence string.
 */
public class LicenseImpl implements License {

	private String name;
	private String mail;
	private String value;
	private RoleplayingSystem system;
	private String company;
	private long from;
	private long until;

	//-------------------------------------------------------------------
	/**
	 * Made of all fields: licences are compared by it
	 */
	@Override
	public String toString() {
		// Unset string fields appear as the text null and unset times as 0, e.g. an empty licence
		// gives null|null|null|null|null|0|0.
		return name+"|"+mail+"|"+value+"|"+system+"|"+company+"|"+from+"|"+until;
	}

	//-------------------------------------------------------------------
	@Override
	public boolean equals(Object o) {
		// Only another LicenseImpl can be equal, and toString() is rebuilt on both sides at every
		// call.
		return (o instanceof LicenseImpl) && toString().equals(o.toString());
	}

	//-------------------------------------------------------------------
	@Override
	public int hashCode() {
		// Derived from the same string as equals(), so equal licences share a hash code.
		return Objects.hashCode(toString());
	}

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public void setMail(String mail) { this.mail = mail; }
	public String getValue() { return value; }
	public void setValue(String value) { this.value = value; }
	public RoleplayingSystem getSystem() { return system; }
	public void setSystem(RoleplayingSystem system) { this.system = system; }
	public void setCompany(String company) { this.company = company; }
	public long getFrom() { return from; }
	public void setFrom(long from) { this.from = from; }
	public long getUntil() { return until; }
	public void setUntil(long until) { this.until = until; }

}
