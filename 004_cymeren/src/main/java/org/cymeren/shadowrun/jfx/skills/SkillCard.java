/*
 * Card that lists the character's skill values whose skill has the given type, as "name: modified
 * value" lines in the character's order.
 */
package org.cymeren.shadowrun.jfx.skills;

import java.util.ArrayList;
import java.util.List;

import org.cymeren.shadowrun.ShadowrunCharacter;
import org.cymeren.shadowrun.Skill;
import org.cymeren.shadowrun.SkillValue;
import org.cymeren.shadowrun.jfx.EntryCard;

/**
 * The character's skills of one type.
 */
//-------------------------------------------------------------------
public class SkillCard extends EntryCard {

	private Skill.SkillType type;

	//-------------------------------------------------------------------
	public SkillCard(Skill.SkillType type) {
		this.type = type;
	}

	//-------------------------------------------------------------------
	@Override
	protected List<String> getEntries(ShadowrunCharacter model) {
		List<String> ret = new ArrayList<>();
		for (SkillValue val : model.getSkillValues())
			if (val.getModifyable().getType()==type)
				ret.add(val.getModifyable().getName()+": "+val.getModifiedValue());
		return ret;
	}

}
