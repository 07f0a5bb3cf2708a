/*
 * Card with one row per resource the character holds, giving the resource's name and level.
 */
package org.cymeren.ubiquity.jfx.resources;

import org.cymeren.ubiquity.ResourceValue;
import org.cymeren.ubiquity.UbiquityRuleset;
import org.cymeren.ubiquity.jfx.CharacterCard;

/**
 * The character's resources with their levels
 */
public class ResourceCard extends CharacterCard {

	//-------------------------------------------------------------------
	public ResourceCard(UbiquityRuleset ruleset) {
	}

	//-------------------------------------------------------------------
	protected void fill() {
		// The level shown is the value's point count.
		for (ResourceValue val : model.getResources())
			addLine(val.getModifyable().getName(), val.getPoints());
	}

}
