package org.cymeren.rpgframework.api;

import de.rpgframework.core.RoleplayingSystem;

/**
 * A licence for a product of a roleplaying system.
 */
public interface License {

	public String getName();

	public RoleplayingSystem getSystem();

	/** The licensed product (e.g. CORE) or ALL */
	public String getValue();

	/** Valid from (epoch millis), 0 = unlimited */
	public long getFrom();

	/** Valid until (epoch millis), 0 = unlimited */
	public long getUntil();

}
