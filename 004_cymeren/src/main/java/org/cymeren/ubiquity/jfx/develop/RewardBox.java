/*
 * Form for a reward, with four inputs in a two-column grid. enoughData follows the title and
 * experience fields and is true only when the title is not blank and the experience is a whole
 * number. getDataAsReward builds a RewardImpl from the inputs and is meant for when enoughData
 * holds. The second constructor fills the form from an existing reward and locks its experience.
 */
package org.cymeren.ubiquity.jfx.develop;

import de.rpgframework.genericrpg.Reward;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javafx.beans.binding.Bindings;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.GridPane;

import org.cymeren.ubiquity.RewardImpl;
import org.cymeren.ubiquity.UbiquityRuleset;

/**
 * Input of a reward: title, experience points, date and the id of the
 * adventure it was gained in.
 */
//-------------------------------------------------------------------
public class RewardBox extends GridPane {

	private static PropertyResourceBundle UI = (PropertyResourceBundle) ResourceBundle.getBundle("i18n/ubiquity/chargenui");

	private TextField  tfTitle;
	private TextField  tfExp;
	private DatePicker dpDate;
	private TextField  tfAdventure;

	private BooleanProperty enoughData;

	//-------------------------------------------------------------------
	public RewardBox(UbiquityRuleset ruleset) {
		tfTitle = new TextField();
		tfExp   = new TextField();
		// The date starts as today.
		dpDate  = new DatePicker(LocalDate.now());
		tfAdventure = new TextField();
		// The prompt "0" is only a hint; an empty field fails enoughData.
		tfExp.setPromptText("0");

		setHgap(10);
		setVgap(5);
		add(new Label(UI.getString("label.title")), 0, 0);
		add(tfTitle, 1, 0);
		add(new Label(UI.getString("label.exp")), 0, 1);
		add(tfExp, 1, 1);
		add(new Label(UI.getString("label.date")), 0, 2);
		add(dpDate, 1, 2);
		add(new Label(UI.getString("label.adventure")), 0, 3);
		add(tfAdventure, 1, 3);

		enoughData = new SimpleBooleanProperty();
		// Recomputed whenever the title or experience text changes: " 12 " passes after trimming,
		// while "", "-3" and "1.5" fail because only digits are accepted.
		enoughData.bind(Bindings.createBooleanBinding(
				() -> !tfTitle.getText().isBlank() && tfExp.getText().trim().matches("\\d+"),
				tfTitle.textProperty(), tfExp.textProperty()));
	}

	//-------------------------------------------------------------------
	/**
	 * Edit an existing reward: its experience stays as it is
	 */
	public RewardBox(UbiquityRuleset ruleset, Reward original) {
		this(ruleset);
		tfTitle.setText(original.getTitle());
		tfExp.setText(String.valueOf(original.getExperiencePoints()));
		// The experience of an existing reward is shown but cannot be edited.
		tfExp.setDisable(true);
		if (original.getDate()!=null)
			dpDate.setValue(original.getDate().toInstant().atZone(ZoneId.systemDefault()).toLocalDate());
		tfAdventure.setText(original.getId());
	}

	//-------------------------------------------------------------------
	public BooleanProperty enoughDataProperty() {
		return enoughData;
	}

	//-------------------------------------------------------------------
	public boolean hasEnoughData() {
		return enoughData.get();
	}

	//-------------------------------------------------------------------
	public RewardImpl getDataAsReward() {
		// Integer.parseInt throws NumberFormatException for digits too large for an int, such as
		// "3000000000", even though enoughData accepted them.
		RewardImpl reward = new RewardImpl(Integer.parseInt(tfExp.getText().trim()), tfTitle.getText().trim());
		String id = tfAdventure.getText();
		// A blank adventure id is stored as null, any other as trimmed text.
		reward.setId((id==null || id.isBlank()) ? null : id.trim());
		if (dpDate.getValue()!=null)
			reward.setDate(Date.from(dpDate.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant()));
		return reward;
	}

}
