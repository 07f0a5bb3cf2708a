/*
 * Character screen that shows the skills as a tree pane. The pane is built on the character
 * controller's skill and talent controllers, and it gets the current model each time the screen
 * refreshes.
 */
package org.cymeren.ubiquity.jfx.skills;

import org.cymeren.ubiquity.charctrl.CharacterController;
import org.cymeren.ubiquity.jfx.CharacterScreen;

/**
 * The character's skills in a {@link SkillTreePane}
 */
public class SkillScreen extends CharacterScreen {

	private SkillTreePane tree;

	//-------------------------------------------------------------------
	public SkillScreen(CharacterController control) {
		super(control, "label.skills");
		tree = new SkillTreePane(control.getSkillController(), control.getTalentController());
		setContent(tree);
	}

	//-------------------------------------------------------------------
	protected void refresh() {
		// setData rebuilds every tree item from the ruleset, so each refresh starts from a freshly
		// expanded tree.
		tree.setData(model);
	}

}
