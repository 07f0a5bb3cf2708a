/*
 * Controller for developing an existing character: it builds a karma-based skill controller in
 * LEVELING mode for the given character and hands it out, and SkillPane uses it to select and
 * raise skills.
 */
package org.cymeren.shadowrun.levelling;

import org.cymeren.shadowrun.ShadowrunCharacter;
import org.cymeren.shadowrun.charctrl.CharGenMode;
import org.cymeren.shadowrun.charctrl.CharacterController;
import org.cymeren.shadowrun.charctrl.SkillController;

/**
 * Develops a finished character with karma.
 */
public class CharacterLeveller implements CharacterController {

	private SkillController skills;

	//-------------------------------------------------------------------
	public CharacterLeveller(ShadowrunCharacter model) {
		this.skills = new KarmaSkillController(model, CharGenMode.LEVELING);
	}

	//-------------------------------------------------------------------
	public SkillController getSkillController() {
		return skills;
	}

}
