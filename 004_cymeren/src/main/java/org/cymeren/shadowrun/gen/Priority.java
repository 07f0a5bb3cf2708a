package org.cymeren.shadowrun.gen;

/**
 * The priorities of the priority table, highest first.
 */
public enum Priority {
	A,
	B,
	C,
	D,
	E,
}
