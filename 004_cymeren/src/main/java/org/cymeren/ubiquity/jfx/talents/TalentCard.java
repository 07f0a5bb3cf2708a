package org.cymeren.ubiquity.jfx.talents;

import javafx.scene.control.Label;
import javafx.scene.layout.VBox;

import org.cymeren.ubiquity.TalentValue;
import org.cymeren.ubiquity.UbiquityCharacter;
import org.cymeren.ubiquity.UbiquityRuleset;

/**
 * The character's talents with their levels
 */
public class TalentCard extends VBox {

	private UbiquityRuleset ruleset;
	private UbiquityCharacter model;

	//-------------------------------------------------------------------
	public TalentCard(UbiquityRuleset ruleset) {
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
		for (TalentValue val : model.getTalents())
			getChildren().add(new Label(val.getName()));
	}

}
