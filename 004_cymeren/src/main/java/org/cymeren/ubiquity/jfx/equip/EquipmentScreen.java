package org.cymeren.ubiquity.jfx.equip;

import java.util.ResourceBundle;

import javafx.geometry.Insets;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;

import org.cymeren.javafx.CloseType;
import org.cymeren.javafx.ManagedScreen;
import org.cymeren.ubiquity.UbiquityCharacter;
import org.cymeren.ubiquity.charctrl.CharacterController;
import org.cymeren.ubiquity.items.CarriedItem;
import org.cymeren.ubiquity.items.ItemTemplate;

/**
 * The items of the rules to add to the character, and the items it carries
 * to remove. The controllers have no part for items, so the screen changes
 * the controller's character directly.
 */
public class EquipmentScreen extends ManagedScreen {

	private static ResourceBundle UI = ResourceBundle.getBundle("i18n/ubiquity/chargenui");

	private CharacterController control;
	private UbiquityCharacter model;

	private GridPane available;
	private GridPane carried;

	//-------------------------------------------------------------------
	public EquipmentScreen(CharacterController control) {
		this.control = control;
		getNavigButtons().add(CloseType.BACK);
		available = new GridPane(); available.setHgap(10); available.setVgap(5);
		carried   = new GridPane(); carried.setHgap(10);   carried.setVgap(5);
		HBox box = new HBox(40, new ScrollPane(available), carried);
		box.setPadding(new Insets(20));
		setContent(box);
	}

	//-------------------------------------------------------------------
	public void setData(UbiquityCharacter model) {
		this.model = model;
		setTitle(model.getName()+" / "+UI.getString("label.equipment"));
		refresh();
	}

	//-------------------------------------------------------------------
	private void refresh() {
		available.getChildren().clear();
		int row = 0;
		for (ItemTemplate item : control.getRuleset().getItemTemplates()) {
			Button add = new Button("+");
			add.setId("add-"+item.getId());
			add.setOnAction(ev -> { model.addItem(new CarriedItem(item)); refresh(); });
			available.addRow(row++, new Label(item.getName()), add);
		}

		carried.getChildren().clear();
		row = 0;
		for (CarriedItem item : model.getItems()) {
			Button remove = new Button("-");
			remove.setId("remove-"+item.getItem().getId());
			remove.setOnAction(ev -> { model.removeItem(item); refresh(); });
			carried.addRow(row++, new Label(item.getName()), remove);
		}
	}

}
