package org.cymeren.rpgframework.api;

import de.rpgframework.core.RoleplayingSystem;

/**
 * What an activation key entitles to: a licence for a product of a
 * roleplaying system for a duration.
 */
public interface ActivationKey {

	public enum Duration {
		YEAR,
	}

	public String getCompany();

	public RoleplayingSystem getSystem();

	public String getValue();

	public Duration getDuration();

}
