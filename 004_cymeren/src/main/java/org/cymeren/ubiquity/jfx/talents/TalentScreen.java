/*
 * Character screen with two grids: the talents the controller offers, and the talents the
 * character holds. Each offered talent gets a skill choice where it has skill options, and each
 * held talent gets a remove button. refresh clears both grids and builds them again, so a rebuild
 * drops any skill picked in a choice box but not yet used.
 */
package org.cymeren.ubiquity.jfx.talents;

import javafx.scene.control.Button;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;

import org.cymeren.ubiquity.Skill;
import org.cymeren.ubiquity.Talent;
import org.cymeren.ubiquity.TalentValue;
import org.cymeren.ubiquity.charctrl.CharacterController;
import org.cymeren.ubiquity.charctrl.TalentController;
import org.cymeren.ubiquity.jfx.CharacterScreen;

/**
 * Talents to take (for a chosen skill where the talent needs one) and the
 * character's talents to give up, through the controller.
 */
public class TalentScreen extends CharacterScreen {

	/**
	 * Offered talents, shown inside a scroll pane.
	 */
	private GridPane available = grid();
	/**
	 * Held talents, placed beside the offered ones.
	 */
	private GridPane selected  = grid();

	//-------------------------------------------------------------------
	public TalentScreen(CharacterController control) {
		super(control, "label.talents");
		setContent(points, new HBox(40, new ScrollPane(available), selected));
	}

	//-------------------------------------------------------------------
	protected void refresh() {
		TalentController ctrl = control.getTalentController();
		showPointsLeft(ctrl);

		available.getChildren().clear();
		int row = 0;
		for (Talent talent : ctrl.getAvailableTalents()) {
			ChoiceBox<Skill> skill = new ChoiceBox<Skill>();
			skill.getItems().addAll(talent.getSkillOptions());
			// Hidden rather than left out for talents without skill options, so every row keeps
			// its three cells.
			skill.setVisible(!talent.getSkillOptions().isEmpty());
			// The skill is read when the button is clicked, so it is null if nothing was picked.
			Button add = button("+", "add-"+talent.getId(), () -> ctrl.select(talent, skill.getValue()));
			// The box starts empty, so the first check passes no skill; the box's action re-checks
			// with the skill picked.
			add.setDisable(!ctrl.canBeSelected(talent, null));
			skill.setOnAction(ev -> add.setDisable(!ctrl.canBeSelected(talent, skill.getValue())));
			available.addRow(row++, new Label(talent.getName()), skill, add);
		}

		selected.getChildren().clear();
		// The row count starts over because the held talents fill a separate grid.
		row = 0;
		for (TalentValue val : model.getTalents())
			selected.addRow(row++, new Label(val.getName()), button("-", "remove-"+val.getTalent().getId(), () -> ctrl.deselect(val)));
	}

}
