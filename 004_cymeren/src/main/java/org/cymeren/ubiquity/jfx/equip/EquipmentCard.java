/*
 * Card listing each item the character carries, one row per item with just its name.
 */
package org.cymeren.ubiquity.jfx.equip;

import org.cymeren.ubiquity.UbiquityRuleset;
import org.cymeren.ubiquity.items.CarriedItem;
import org.cymeren.ubiquity.jfx.CharacterCard;

/**
 * The items the character carries
 */
public class EquipmentCard extends CharacterCard {

	//-------------------------------------------------------------------
	public EquipmentCard(UbiquityRuleset ruleset) {
	}

	//-------------------------------------------------------------------
	protected void fill() {
		for (CarriedItem item : model.getItems())
			addLine(item.getName());
	}

}
