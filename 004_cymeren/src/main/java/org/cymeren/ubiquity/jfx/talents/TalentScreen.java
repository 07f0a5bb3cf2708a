package org.cymeren.ubiquity.jfx.talents;

import java.util.ResourceBundle;

import javafx.geometry.Insets;
import javafx.scene.control.Button;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

import org.cymeren.javafx.CloseType;
import org.cymeren.javafx.ManagedScreen;
import org.cymeren.ubiquity.Skill;
import org.cymeren.ubiquity.Talent;
import org.cymeren.ubiquity.TalentValue;
import org.cymeren.ubiquity.UbiquityCharacter;
import org.cymeren.ubiquity.charctrl.CharGenMode;
import org.cymeren.ubiquity.charctrl.CharacterController;
import org.cymeren.ubiquity.charctrl.TalentController;
import org.cymeren.ubiquity.chargen.TalentAndResourceGenerator;

/**
 * Talents to take (for a chosen skill where the talent needs one) and the
 * character's talents to give up, through the controller.
 */
public class TalentScreen extends ManagedScreen {

	private static ResourceBundle UI = ResourceBundle.getBundle("i18n/ubiquity/chargenui");

	private CharacterController control;
	private UbiquityCharacter model;

	private Label points;
	private GridPane available;
	private GridPane selected;

	//-------------------------------------------------------------------
	public TalentScreen(CharacterController control) {
		this.control = control;
		getNavigButtons().add(CloseType.BACK);
		points = new Label();
		points.getStyleClass().add("points-left");
		available = new GridPane(); available.setHgap(10); available.setVgap(5);
		selected  = new GridPane(); selected.setHgap(10);  selected.setVgap(5);
		VBox box = new VBox(20, points, new HBox(40, new ScrollPane(available), selected));
		box.setPadding(new Insets(20));
		setContent(box);
	}

	//-------------------------------------------------------------------
	public void setData(UbiquityCharacter model) {
		this.model = model;
		setTitle(model.getName()+" / "+UI.getString("label.talents"));
		refresh();
	}

	//-------------------------------------------------------------------
	private void refresh() {
		TalentController ctrl = control.getTalentController();
		if (control.getMode()==CharGenMode.LEVELING)
			points.setText(UI.getString("label.exp.free")+" "+model.getExperienceFree());
		else if (ctrl instanceof TalentAndResourceGenerator)
			points.setText(UI.getString("label.pointsleft")+" "+((TalentAndResourceGenerator)ctrl).getPointsLeft());

		available.getChildren().clear();
		int row = 0;
		for (Talent talent : ctrl.getAvailableTalents()) {
			ChoiceBox<Skill> skill = new ChoiceBox<Skill>();
			skill.getItems().addAll(talent.getSkillOptions());
			skill.setVisible(!talent.getSkillOptions().isEmpty());
			Button add = new Button("+");
			add.setId("add-"+talent.getId());
			add.setDisable(!ctrl.canBeSelected(talent, null));
			skill.setOnAction(ev -> add.setDisable(!ctrl.canBeSelected(talent, skill.getValue())));
			add.setOnAction(ev -> { ctrl.select(talent, skill.getValue()); refresh(); });
			available.addRow(row++, new Label(talent.getName()), skill, add);
		}

		selected.getChildren().clear();
		row = 0;
		for (TalentValue val : model.getTalents()) {
			Button remove = new Button("-");
			remove.setId("remove-"+val.getTalent().getId());
			remove.setOnAction(ev -> { ctrl.deselect(val); refresh(); });
			selected.addRow(row++, new Label(val.getName()), remove);
		}
	}

}
