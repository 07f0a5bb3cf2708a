/*
 * Holds the concept text the player types, persisted as the name attribute of a concept element.
 * toString returns that text so a Concept can be shown directly, and it is null when no name was
 * given.
 */
package org.cymeren.shadowrun;

import org.cymeren.simplepersist.Root;

/**
 * The concept of a character, as the player enters it.
 */
@Root(name="concept")
public class Concept {

	@org.cymeren.simplepersist.Attribute
	private String name;

	//-------------------------------------------------------------------
	public Concept() {
	}

	//-------------------------------------------------------------------
	public Concept(String name) {
		this.name = name;
	}

	//-------------------------------------------------------------------
	public String getName() {
		return name;
	}

	//-------------------------------------------------------------------
	public String toString() {
		return name;
	}

}
