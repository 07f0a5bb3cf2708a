package org.cymeren.ubiquity.jfx.equip;

import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;

import org.cymeren.ubiquity.charctrl.CharacterController;
import org.cymeren.ubiquity.items.CarriedItem;
import org.cymeren.ubiquity.items.ItemTemplate;
import org.cymeren.ubiquity.jfx.CharacterScreen;

/**
 * The items of the rules to add to the character, and the items it carries
 * to remove. The controllers have no part for items, so the screen changes
 * the controller's character directly.
 */
public class EquipmentScreen extends CharacterScreen {

	private GridPane available = grid();
	private GridPane carried   = grid();

	//-------------------------------------------------------------------
	public EquipmentScreen(CharacterController control) {
		super(control, "label.equipment");
		setContent(new HBox(40, new ScrollPane(available), carried));
	}

	//-------------------------------------------------------------------
	protected void refresh() {
		available.getChildren().clear();
		int row = 0;
		for (ItemTemplate item : control.getRuleset().getItemTemplates())
			available.addRow(row++, new Label(item.getName()), button("+", "add-"+item.getId(), () -> model.addItem(new CarriedItem(item))));

		carried.getChildren().clear();
		row = 0;
		for (CarriedItem item : model.getItems())
			carried.addRow(row++, new Label(item.getName()), button("-", "remove-"+item.getItem().getId(), () -> model.removeItem(item)));
	}

}
