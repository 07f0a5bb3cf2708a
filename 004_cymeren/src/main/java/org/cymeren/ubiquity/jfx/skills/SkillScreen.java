package org.cymeren.ubiquity.jfx.skills;

import java.util.ResourceBundle;

import org.cymeren.javafx.CloseType;
import org.cymeren.javafx.ManagedScreen;
import org.cymeren.ubiquity.UbiquityCharacter;
import org.cymeren.ubiquity.charctrl.CharacterController;

/**
 * The character's skills in a {@link SkillTreePane}
 */
public class SkillScreen extends ManagedScreen {

	private static ResourceBundle UI = ResourceBundle.getBundle("i18n/ubiquity/chargenui");

	private SkillTreePane tree;

	//-------------------------------------------------------------------
	public SkillScreen(CharacterController control) {
		getNavigButtons().add(CloseType.BACK);
		tree = new SkillTreePane(control.getSkillController(), control.getTalentController());
		setContent(tree);
	}

	//-------------------------------------------------------------------
	public void setData(UbiquityCharacter model) {
		setTitle(model.getName()+" / "+UI.getString("label.skills"));
		tree.setData(model);
	}

}
