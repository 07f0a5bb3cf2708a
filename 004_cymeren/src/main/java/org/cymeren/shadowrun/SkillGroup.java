package org.cymeren.shadowrun;

import org.cymeren.simplepersist.Root;

/**
 * A skill group. The skills name their group.
 */
@Root(name="skillgroup")
public class SkillGroup {

	@org.cymeren.simplepersist.Attribute
	private String id;

	//-------------------------------------------------------------------
	public String getId() {
		return id;
	}

	//-------------------------------------------------------------------
	public String toString() {
		return id;
	}

}
