package org.cymeren.ubiquity.jfx.wizard;

import org.cymeren.javafx.Wizard;
import org.cymeren.ubiquity.Archetype;
import org.cymeren.ubiquity.chargen.CharacterGenerator;

//-------------------------------------------------------------------
public class WizardPageArchetype extends WizardPage {

	//-------------------------------------------------------------------
	public WizardPageArchetype(Wizard wizard, CharacterGenerator charGen) {
		super(wizard, charGen);
		setTitle(UI.getString("wizard.page.archetype"));
	}

	//-------------------------------------------------------------------
	protected void update(Archetype value) {
	}

}
