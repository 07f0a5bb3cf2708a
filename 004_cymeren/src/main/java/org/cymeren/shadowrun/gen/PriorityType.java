package org.cymeren.shadowrun.gen;

/**
 * The columns of the priority table. Each gets another priority.
 */
public enum PriorityType {
	/**
	 * All five columns get distinct priorities.
	 */
	METATYPE,
	ATTRIBUTE,
	MAGIC,
	SKILLS,
	RESOURCES,
}
