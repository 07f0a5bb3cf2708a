/*
 * Wizard page that lists the skills the controller offers with their attribute's short name, their
 * points and minus and plus buttons. Check boxes for the specializations follow every skill that
 * has at least one point. Every action goes through the skill controller and then refresh, which
 * rebuilds the grid.
 */
package org.cymeren.ubiquity.jfx.wizard;

import java.text.MessageFormat;

import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;

import org.cymeren.javafx.Wizard;
import org.cymeren.ubiquity.Skill;
import org.cymeren.ubiquity.SkillSpecialization;
import org.cymeren.ubiquity.SkillValue;
import org.cymeren.ubiquity.charctrl.SkillController;
import org.cymeren.ubiquity.chargen.CharacterGenerator;

/**
 * Distribution of the skill points, with the specializations of the
 * skills learned
 */
//-------------------------------------------------------------------
public class WizardPageSkills extends WizardPage {

	//-------------------------------------------------------------------
	public WizardPageSkills(Wizard wizard, CharacterGenerator charGen) {
		super(wizard, charGen);
		setTitle(UI.getString("wizard.page.skills"));
		initGrid();
		refresh();
	}

	//-------------------------------------------------------------------
	@Override
	protected void refresh() {
		SkillController ctrl = charGen.getSkillController();
		pointsLeft.setText(MessageFormat.format(UI.getString("wizard.pointsleft"), ctrl.getPointsLeft()));
		grid.getChildren().clear();
		int row = 0;
		for (Skill skill : ctrl.getAvailableSkills()) {
			// The value is read without a null check, so the model must hold one for every offered
			// skill.
			SkillValue val = charGen.getModel().getSkill(skill);
			grid.addRow(row++,
					new Label(skill.getName()),
					new Label(skill.getAttribute()!=null ? skill.getAttribute().getShortName() : ""),
					button("-", ctrl.canBeDecreased(skill), () -> ctrl.decrease(skill)),
					new Label(String.valueOf(val.getPoints())),
					button("+", ctrl.canBeIncreased(skill), () -> ctrl.increase(skill)));
			// A skill with zero points lists no specializations, so losing its last point hides
			// them at the next refresh.
			if (val.getPoints()==0)
				continue;
			for (SkillSpecialization spec : skill.getSpecializations()) {
				boolean selected = val.getSpecializations().contains(spec);
				CheckBox box = new CheckBox(spec.getName());
				box.setSelected(selected);
				// A checked box is enabled only if it may be deselected, and an unchecked one only
				// if it may be selected.
				box.setDisable(selected ? !ctrl.canDeselectSpecialization(spec) : !ctrl.canSelectSpecialization(spec));
				box.setOnAction(ev -> {
					if (selected)
						ctrl.deselectSpecialization(spec);
					else
						ctrl.selectSpecialization(spec);
					refresh();
				});
				// Each specialization takes its own row, starting in column 1 and spanning four
				// columns; after a skill at row 3, its first specialization goes on row 4.
				grid.add(box, 1, row++, 4, 1);
			}
		}
	}

}
