package org.cymeren.ubiquity.jfx.attributes;

import java.util.ResourceBundle;

import javafx.geometry.Insets;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.VBox;

import org.cymeren.javafx.CloseType;
import org.cymeren.javafx.ManagedScreen;
import org.cymeren.ubiquity.Attribute;
import org.cymeren.ubiquity.AttributeValue;
import org.cymeren.ubiquity.UbiquityCharacter;
import org.cymeren.ubiquity.charctrl.AttributeController;
import org.cymeren.ubiquity.charctrl.CharGenMode;
import org.cymeren.ubiquity.charctrl.CharacterController;

/**
 * The character's attributes: primary ones raised and lowered through the
 * controller, secondary ones shown.
 */
public class AttributeScreen extends ManagedScreen {

	private static ResourceBundle UI = ResourceBundle.getBundle("i18n/ubiquity/chargenui");

	private CharacterController control;
	private UbiquityCharacter model;

	private Label points;
	private GridPane grid;

	//-------------------------------------------------------------------
	public AttributeScreen(CharacterController control) {
		this.control = control;
		getNavigButtons().add(CloseType.BACK);
		points = new Label();
		points.getStyleClass().add("points-left");
		grid = new GridPane();
		grid.setHgap(20);
		grid.setVgap(5);
		VBox box = new VBox(20, points, grid);
		box.setPadding(new Insets(20));
		setContent(box);
	}

	//-------------------------------------------------------------------
	public void setData(UbiquityCharacter model) {
		this.model = model;
		setTitle(model.getName()+" / "+UI.getString("label.attributes"));
		refresh();
	}

	//-------------------------------------------------------------------
	private void refresh() {
		AttributeController ctrl = control.getAttributeController();
		points.setText(UI.getString(control.getMode()==CharGenMode.LEVELING ? "label.exp.free" : "label.pointsleft")
				+" "+ctrl.getPointsLeft());
		grid.getChildren().clear();
		int row = 0;
		for (Attribute attr : Attribute.primaryValues()) {
			Button dec = new Button("-");
			Button inc = new Button("+");
			dec.setId("dec-"+attr.name());
			inc.setId("inc-"+attr.name());
			dec.setDisable(!ctrl.canBeDecreased(attr));
			inc.setDisable(!ctrl.canBeIncreased(attr));
			dec.setOnAction(ev -> { ctrl.decrease(attr); refresh(); });
			inc.setOnAction(ev -> { ctrl.increase(attr); refresh(); });
			grid.addRow(row++, new Label(attr.getName()), new Label(String.valueOf(model.getAttribute(attr).getValue())),
					dec, inc, new Label("("+ctrl.getIncreaseCost(attr)+")"));
		}
		for (Attribute attr : Attribute.secondaryValues()) {
			AttributeValue val = model.getAttribute(attr);
			grid.addRow(row++, new Label(attr.getName()), new Label(val!=null ? String.valueOf(val.getValue()) : "-"));
		}
	}

}
