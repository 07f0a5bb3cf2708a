package org.cymeren.ubiquity.jfx.resources;

import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;

import org.cymeren.ubiquity.ResourceValue;
import org.cymeren.ubiquity.UbiquityCharacter;
import org.cymeren.ubiquity.UbiquityRuleset;

/**
 * The character's resources with their levels
 */
public class ResourceCard extends GridPane {

	private UbiquityRuleset ruleset;
	private UbiquityCharacter model;

	//-------------------------------------------------------------------
	public ResourceCard(UbiquityRuleset ruleset) {
		this.ruleset = ruleset;
		getStyleClass().add("card");
		setHgap(20);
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
		int row = 0;
		for (ResourceValue val : model.getResources())
			addRow(row++, new Label(val.getModifyable().getName()), new Label(String.valueOf(val.getPoints())));
	}

}
