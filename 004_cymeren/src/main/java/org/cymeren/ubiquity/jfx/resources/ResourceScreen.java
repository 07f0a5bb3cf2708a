package org.cymeren.ubiquity.jfx.resources;

import java.util.ResourceBundle;

import javafx.geometry.Insets;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

import org.cymeren.javafx.CloseType;
import org.cymeren.javafx.ManagedScreen;
import org.cymeren.ubiquity.Resource;
import org.cymeren.ubiquity.ResourceValue;
import org.cymeren.ubiquity.UbiquityCharacter;
import org.cymeren.ubiquity.charctrl.CharGenMode;
import org.cymeren.ubiquity.charctrl.CharacterController;
import org.cymeren.ubiquity.charctrl.ResourceController;
import org.cymeren.ubiquity.chargen.TalentAndResourceGenerator;

/**
 * Resources to take and the character's resources to raise or lower,
 * through the controller.
 */
public class ResourceScreen extends ManagedScreen {

	private static ResourceBundle UI = ResourceBundle.getBundle("i18n/ubiquity/chargenui");

	private CharacterController control;
	private UbiquityCharacter model;

	private Label points;
	private GridPane available;
	private GridPane selected;

	//-------------------------------------------------------------------
	public ResourceScreen(CharacterController control) {
		this.control = control;
		getNavigButtons().add(CloseType.BACK);
		points = new Label();
		points.getStyleClass().add("points-left");
		available = new GridPane(); available.setHgap(10); available.setVgap(5);
		selected  = new GridPane(); selected.setHgap(10);  selected.setVgap(5);
		VBox box = new VBox(20, points, new HBox(40, available, selected));
		box.setPadding(new Insets(20));
		setContent(box);
	}

	//-------------------------------------------------------------------
	public void setData(UbiquityCharacter model) {
		this.model = model;
		setTitle(model.getName()+" / "+UI.getString("label.resources"));
		refresh();
	}

	//-------------------------------------------------------------------
	private void refresh() {
		ResourceController ctrl = control.getResourceController();
		if (control.getMode()==CharGenMode.LEVELING)
			points.setText(UI.getString("label.exp.free")+" "+model.getExperienceFree());
		else if (ctrl instanceof TalentAndResourceGenerator)
			points.setText(UI.getString("label.pointsleft")+" "+((TalentAndResourceGenerator)ctrl).getPointsLeft());

		available.getChildren().clear();
		int row = 0;
		for (Resource res : ctrl.getAvailableResources()) {
			Button add = new Button("+");
			add.setId("add-"+res.getId());
			add.setDisable(!ctrl.canBeSelected(res));
			add.setOnAction(ev -> { ctrl.select(res); refresh(); });
			available.addRow(row++, new Label(res.getName()), add);
		}

		selected.getChildren().clear();
		row = 0;
		for (ResourceValue val : model.getResources()) {
			Button dec = new Button("-");
			Button inc = new Button("+");
			dec.setId("dec-"+val.getModifyable().getId());
			inc.setId("inc-"+val.getModifyable().getId());
			inc.setDisable(!ctrl.canBeIncreased(val));
			dec.setOnAction(ev -> { ctrl.decrease(val); refresh(); });
			inc.setOnAction(ev -> { ctrl.increase(val); refresh(); });
			selected.addRow(row++, new Label(val.getModifyable().getName()), new Label(String.valueOf(val.getPoints())), dec, inc);
		}
	}

}
