/*
 * Fills a character card with one line per talent the model holds, showing only the talent value's
 * name.
 */
package org.cymeren.ubiquity.jfx.talents;

import org.cymeren.ubiquity.TalentValue;
import org.cymeren.ubiquity.UbiquityRuleset;
import org.cymeren.ubiquity.jfx.CharacterCard;

/**
 * The character's talents with their levels
 */
public class TalentCard extends CharacterCard {

	//-------------------------------------------------------------------
	public TalentCard(UbiquityRuleset ruleset) {
	}

	//-------------------------------------------------------------------
	protected void fill() {
		// Lines follow the model's own talent order.
		for (TalentValue val : model.getTalents())
			addLine(val.getName());
	}

}
