package de.rpgframework.core;

/**
 * The supported roleplaying systems. Their names travel as text
 * (licences, licence server), so toString() stays name().
 */
public enum RoleplayingSystem {
	SPLITTERMOND,
	SHADOWRUN,
	SPACE1889,
}
