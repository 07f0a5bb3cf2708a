/*
 * Fills a character card with one line per skill the model holds: the skill's name, its modified
 * value and the dice pool the model gives for that skill.
 */
package org.cymeren.ubiquity.jfx.skills;

import org.cymeren.ubiquity.SkillValue;
import org.cymeren.ubiquity.UbiquityRuleset;
import org.cymeren.ubiquity.jfx.CharacterCard;

/**
 * The character's learned skills: rating and dice pool
 */
public class SkillCard extends CharacterCard {

	//-------------------------------------------------------------------
	public SkillCard(UbiquityRuleset ruleset) {
	}

	//-------------------------------------------------------------------
	protected void fill() {
		// The pool is asked for by the skill itself, not by its value.
		for (SkillValue val : model.getSkills())
			addLine(val.getModifyable().getName(), val.getModifiedValue(), model.getSkillDicePool(val.getModifyable()));
	}

}
