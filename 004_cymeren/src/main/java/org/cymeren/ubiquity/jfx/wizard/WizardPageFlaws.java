package org.cymeren.ubiquity.jfx.wizard;

import org.cymeren.javafx.Wizard;
import org.cymeren.ubiquity.chargen.CharacterGenerator;

//-------------------------------------------------------------------
public class WizardPageFlaws extends WizardPage {

	//-------------------------------------------------------------------
	public WizardPageFlaws(Wizard wizard, CharacterGenerator charGen) {
		super(wizard, charGen);
		setTitle(UI.getString("wizard.page.flaws"));
	}

}
