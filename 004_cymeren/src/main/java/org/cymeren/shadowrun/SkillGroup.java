package org.cymeren.shadowrun;

import org.cymeren.simplepersist.Root;

/**
 * A skill group. The skills name their group.
 */
@Root(name="skillgroup")
public class SkillGroup extends ShadowrunData<SkillGroup> {

	//-------------------------------------------------------------------
	public SkillGroup() {
		super("skillgroup");
	}

}
