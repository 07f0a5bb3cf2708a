package org.cymeren.ubiquity.jfx.skills;

import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;

import org.cymeren.ubiquity.SkillValue;
import org.cymeren.ubiquity.UbiquityCharacter;
import org.cymeren.ubiquity.UbiquityRuleset;

/**
 * The character's learned skills: rating and dice pool
 */
public class SkillCard extends GridPane {

	private UbiquityRuleset ruleset;
	private UbiquityCharacter model;

	//-------------------------------------------------------------------
	public SkillCard(UbiquityRuleset ruleset) {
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
		for (SkillValue val : model.getSkills())
			addRow(row++, new Label(val.getModifyable().getName()), new Label(String.valueOf(val.getModifiedValue())),
					new Label(String.valueOf(model.getSkillDicePool(val.getModifyable()))));
	}

}
