/*
 * Wizard page with one check box per ruleset flaw, checked when the character has that flaw. An
 * admission box at the top sends its state to the flaw controller, cast to FlawGenerator. Every
 * toggle calls the controller and then refresh, which rebuilds the grid so that the enabled states
 * match the new choices.
 */
package org.cymeren.ubiquity.jfx.wizard;

import javafx.scene.control.CheckBox;

import org.cymeren.javafx.Wizard;
import org.cymeren.ubiquity.Flaw;
import org.cymeren.ubiquity.FlawValue;
import org.cymeren.ubiquity.charctrl.FlawController;
import org.cymeren.ubiquity.chargen.CharacterGenerator;
import org.cymeren.ubiquity.chargen.FlawGenerator;

/**
 * Choice of a flaw; more than one only with the game master's admission
 */
//-------------------------------------------------------------------
public class WizardPageFlaws extends WizardPage {

	/**
	 * Built once and reused, so its checked state outlives each grid rebuild.
	 */
	private CheckBox admission;

	//-------------------------------------------------------------------
	public WizardPageFlaws(Wizard wizard, CharacterGenerator charGen) {
		super(wizard, charGen);
		setTitle(UI.getString("wizard.page.flaws"));
		initGrid();
		admission = new CheckBox(UI.getString("wizard.flaws.admission"));
		// The flaw controller must be a FlawGenerator, or this cast throws on click; refresh then
		// re-asks which flaws may be picked.
		admission.setOnAction(ev -> {
			((FlawGenerator)charGen.getFlawController()).setAdmission(admission.isSelected());
			refresh();
		});
		refresh();
	}

	//-------------------------------------------------------------------
	@Override
	protected void refresh() {
		FlawController ctrl = charGen.getFlawController();
		pointsLeft.setText(UI.getString("wizard.flaws.info"));
		grid.getChildren().clear();
		// The admission box is re-added at row 0 after each clear, so the flaws start at row 1.
		grid.add(admission, 0, 0);
		int row = 1;
		for (Flaw flaw : charGen.getRuleset().getFlaws()) {
			FlawValue val = null;
			// Matches by identity; if a flaw is listed twice, the last match wins.
			for (FlawValue tmp : charGen.getModel().getFlaws())
				if (tmp.getFlaw()==flaw)
					val = tmp;
			// Copied into a local that is never reassigned, so the lambda below may capture it.
			FlawValue owned = val;
			CheckBox box = new CheckBox(flaw.getName());
			box.setSelected(owned!=null);
			// A checked box is enabled only if its flaw may be dropped, and an unchecked one only
			// if it may be taken.
			box.setDisable( (owned!=null) ? !ctrl.canBeDeSelected(owned) : !ctrl.canBeSelected(flaw));
			box.setOnAction(ev -> {
				if (owned!=null)
					ctrl.deselect(owned);
				else
					ctrl.select(flaw);
				refresh();
			});
			grid.add(box, 0, row++);
		}
	}

}
