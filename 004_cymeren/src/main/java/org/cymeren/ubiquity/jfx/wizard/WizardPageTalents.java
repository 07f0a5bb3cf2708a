/*
 * Wizard page that lists the talents the controller offers, each with a plus button and, where the
 * talent has skill options, a combo box of those skills. Rows follow for the talents the character
 * holds, each with a minus button. The skills picked in the combo boxes are kept in a map by
 * talent, so they survive the grid rebuild that every button triggers. Points left come from the
 * controller cast to TalentAndResourceGenerator.
 */
package org.cymeren.ubiquity.jfx.wizard;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;

import org.cymeren.javafx.Wizard;
import org.cymeren.ubiquity.Skill;
import org.cymeren.ubiquity.Talent;
import org.cymeren.ubiquity.TalentValue;
import org.cymeren.ubiquity.charctrl.TalentController;
import org.cymeren.ubiquity.chargen.CharacterGenerator;
import org.cymeren.ubiquity.chargen.TalentAndResourceGenerator;

/**
 * Choice of talents, some of them for a skill. Talents and resources
 * share their points.
 */
//-------------------------------------------------------------------
public class WizardPageTalents extends WizardPage {

	/** The skill chosen for a talent that needs one */
	private Map<Talent,Skill> chosenSkill = new HashMap<Talent, Skill>();

	//-------------------------------------------------------------------
	public WizardPageTalents(Wizard wizard, CharacterGenerator charGen) {
		super(wizard, charGen);
		setTitle(UI.getString("wizard.page.talents"));
		initGrid();
		refresh();
	}

	//-------------------------------------------------------------------
	@Override
	protected void refresh() {
		TalentController ctrl = charGen.getTalentController();
		pointsLeft.setText(MessageFormat.format(UI.getString("wizard.pointsleft"), ((TalentAndResourceGenerator)ctrl).getPointsLeft()));
		grid.getChildren().clear();
		int row = 0;
		for (Talent talent : ctrl.getAvailableTalents()) {
			// A talent with a level above one shows its range; level 3, for example, shows "(1-3)"
			// after the name.
			Label name = new Label(talent.getLevel()>1 ? talent.getName()+" (1-"+talent.getLevel()+")" : talent.getName());
			// The skill is looked up in the map when clicked, so the latest pick is used; it is
			// null for a talent without options or before any pick.
			Button select = button("+", ctrl.canBeSelected(talent, chosenSkill.get(talent)),
					() -> ctrl.select(talent, chosenSkill.get(talent)));
			grid.add(name, 0, row);
			// Only talents with skill options get a combo box in column 1.
			if (!talent.getSkillOptions().isEmpty()) {
				ComboBox<Skill> options = new ComboBox<Skill>();
				options.getItems().addAll(talent.getSkillOptions());
				options.setCellFactory(names(Skill::getName));
				// The closed box uses the same name cell as the list; call(null) works because the
				// factory does not use its list argument.
				options.setButtonCell(options.getCellFactory().call(null));
				// Restores the pick made before the last rebuild.
				options.setValue(chosenSkill.get(talent));
				options.valueProperty().addListener( (ov,o,n) -> {
					chosenSkill.put(talent, n);
					// Re-checks only this row's button, without a rebuild.
					select.setDisable(!ctrl.canBeSelected(talent, n));
				});
				grid.add(options, 1, row);
			}
			grid.add(select, 2, row++);
		}
		// Held talents follow below the offered ones, labelled by the value's toString, with minus
		// always enabled.
		for (TalentValue val : charGen.getModel().getTalents()) {
			grid.addRow(row++, new Label(val.toString()), new Label(),
					button("-", true, () -> ctrl.deselect(val)));
		}
	}

}
