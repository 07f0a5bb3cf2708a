/*
 * Card that shows two lines, the character's free karma and invested karma, each as a label from
 * the UI bundle followed by the value; List.of makes the list unmodifiable.
 */
package org.cymeren.shadowrun.jfx.develop;

import java.util.List;

import org.cymeren.shadowrun.ShadowrunCharacter;
import org.cymeren.shadowrun.jfx.EntryCard;

/**
 * The karma of the character: free and invested.
 */
//-------------------------------------------------------------------
public class DevelopmentCard extends EntryCard {

	//-------------------------------------------------------------------
	@Override
	protected List<String> getEntries(ShadowrunCharacter model) {
		return List.of(
				UI.getString("label.karmafree")+": "+model.getKarmaFree(),
				UI.getString("label.karmainvested")+": "+model.getKarmaInvested());
	}

}
