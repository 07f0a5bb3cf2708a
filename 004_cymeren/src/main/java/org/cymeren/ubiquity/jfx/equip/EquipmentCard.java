package org.cymeren.ubiquity.jfx.equip;

import javafx.scene.control.Label;
import javafx.scene.layout.VBox;

import org.cymeren.ubiquity.UbiquityCharacter;
import org.cymeren.ubiquity.UbiquityRuleset;
import org.cymeren.ubiquity.items.CarriedItem;

/**
 * The items the character carries
 */
public class EquipmentCard extends VBox {

	private UbiquityRuleset ruleset;
	private UbiquityCharacter model;

	//-------------------------------------------------------------------
	public EquipmentCard(UbiquityRuleset ruleset) {
		this.ruleset = ruleset;
		getStyleClass().add("card");
		sceneProperty().addListener( (ov,o,n) -> { if (n!=null) refresh(); });
	}

	//-------------------------------------------------------------------
	public void setData(UbiquityCharacter model) {
		this.model = model;
		refresh();
	}

	//-------------------------------------------------------------------
	private void refresh() {
		getChildren().clear();
		if (model==null)
			return;
		for (CarriedItem item : model.getItems())
			getChildren().add(new Label(item.getName()));
	}

}
