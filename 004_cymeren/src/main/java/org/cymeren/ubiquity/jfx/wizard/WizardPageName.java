/*
 * Wizard page with a form for name, gender, age and hair, eye and skin colour, filled from the
 * generator's model once, at construction. Each field writes to the model on every change. Only a
 * change of name fires a base-data-changed event. The next button is bound so that it needs a
 * non-blank name and a chosen gender.
 */
package org.cymeren.ubiquity.jfx.wizard;

import javafx.beans.binding.Bindings;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.GridPane;

import org.cymeren.javafx.Wizard;
import org.cymeren.ubiquity.UbiquityCharacter;
import org.cymeren.ubiquity.UbiquityCharacter.Gender;
import org.cymeren.ubiquity.chargen.CharacterGenerator;
import org.cymeren.ubiquity.chargen.event.GenerationEvent;
import org.cymeren.ubiquity.chargen.event.GenerationEventDispatcher;
import org.cymeren.ubiquity.chargen.event.GenerationEventType;

/**
 * Name and appearance of the character
 */
//-------------------------------------------------------------------
public class WizardPageName extends WizardPage {

	private TextField tfName;
	private ChoiceBox<Gender> cbGender;
	private TextField tfAge, tfHair, tfEyes, tfSkin;

	//-------------------------------------------------------------------
	public WizardPageName(Wizard wizard, CharacterGenerator charGen) {
		super(wizard, charGen);
		setTitle(UI.getString("wizard.page.name"));
		// The listeners below all write to this model object directly.
		UbiquityCharacter model = charGen.getModel();

		tfName = new TextField(model.getName());
		cbGender = new ChoiceBox<Gender>();
		cbGender.getItems().addAll(Gender.values());
		cbGender.setValue(model.getGender());
		// An age of zero or less shows an empty field rather than a number.
		tfAge  = new TextField(model.getAge()>0 ? String.valueOf(model.getAge()) : null);
		tfHair = new TextField(model.getHairColor());
		tfEyes = new TextField(model.getEyeColor());
		tfSkin = new TextField(model.getSkinColor());

		GridPane form = new GridPane();
		form.setHgap(10);
		form.setVgap(5);
		form.addRow(0, new Label(UI.getString("label.name")), tfName);
		form.addRow(1, new Label(UI.getString("label.gender")), cbGender);
		form.addRow(2, new Label(UI.getString("label.age")), tfAge);
		form.addRow(3, new Label(UI.getString("label.hair")), tfHair);
		form.addRow(4, new Label(UI.getString("label.eyes")), tfEyes);
		form.addRow(5, new Label(UI.getString("label.skin")), tfSkin);
		setContent(form);

		tfName.textProperty().addListener( (ov,o,n) -> {
			// Blank or whitespace-only text stores null; otherwise the trimmed text is stored, so
			// " abc " becomes "abc".
			model.setName(n.isBlank() ? null : n.trim());
			// Fired on every keystroke, so listeners see the name as it is typed.
			GenerationEventDispatcher.fireEvent(new GenerationEvent(GenerationEventType.BASE_DATA_CHANGED, model));
		});
		// Gender is stored without an event.
		cbGender.valueProperty().addListener( (ov,o,n) -> model.setGender(n));
		// Only digits after trimming set the age: " 27 " gives 27, while "27a" or "-3" stores 0.
		tfAge .textProperty().addListener( (ov,o,n) -> model.setAge(n.trim().matches("\\d+") ? Integer.parseInt(n.trim()) : 0));
		// Colours are stored as typed, untrimmed, and empty text stays an empty string.
		tfHair.textProperty().addListener( (ov,o,n) -> model.setHairColor(n));
		tfEyes.textProperty().addListener( (ov,o,n) -> model.setEyeColor(n));
		tfSkin.textProperty().addListener( (ov,o,n) -> model.setSkinColor(n));
		// A character is stored only with name and gender
		nextButton.bind(Bindings.createBooleanBinding(
				() -> model.getName()!=null && cbGender.getValue()!=null,
				tfName.textProperty(), cbGender.valueProperty()));
	}

}
