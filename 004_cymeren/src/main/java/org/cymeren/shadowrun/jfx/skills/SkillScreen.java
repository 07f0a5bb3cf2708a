/*
 * Screen for skills whose visible content is a SkillPane; setData updates both the pane and the
 * COMBAT SkillCard given to EntryScreen.
 */
package org.cymeren.shadowrun.jfx.skills;

import org.cymeren.shadowrun.ShadowrunCharacter;
import org.cymeren.shadowrun.Skill;
import org.cymeren.shadowrun.charctrl.CharacterController;
import org.cymeren.shadowrun.jfx.EntryScreen;

/**
 * The skills, selected and raised through the controller.
 */
//-------------------------------------------------------------------
public class SkillScreen extends EntryScreen {

	private SkillPane pane;

	//-------------------------------------------------------------------
	public SkillScreen(CharacterController control) {
		super("card.skills", new SkillCard(Skill.SkillType.COMBAT));
		pane = new SkillPane(control);
		// The pane replaces the card as content, so the COMBAT card receives data but is not
		// displayed.
		setContent(pane);
	}

	//-------------------------------------------------------------------
	@Override
	public void setData(ShadowrunCharacter model) {
		super.setData(model);
		pane.setData(model);
	}

}
