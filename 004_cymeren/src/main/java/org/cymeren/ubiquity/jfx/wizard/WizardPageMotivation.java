/*
 * Wizard page that lists the ruleset's motivations by name and shows the help text of the selected
 * one. A selection goes to the generator at once. Each visit re-selects the generator's
 * motivation, which fires the listener when the selection changes.
 */
package org.cymeren.ubiquity.jfx.wizard;

import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.layout.VBox;

import org.cymeren.javafx.Wizard;
import org.cymeren.ubiquity.Motivation;
import org.cymeren.ubiquity.chargen.CharacterGenerator;

/**
 * Choice of the motivation
 */
//-------------------------------------------------------------------
public class WizardPageMotivation extends WizardPage {

	private ListView<Motivation> list;
	private Label description;

	//-------------------------------------------------------------------
	public WizardPageMotivation(Wizard wizard, CharacterGenerator charGen) {
		super(wizard, charGen);
		setTitle(UI.getString("wizard.page.motivation"));

		list = new ListView<Motivation>();
		list.getItems().addAll(charGen.getRuleset().getMotivations());
		list.setCellFactory(names(Motivation::getName));
		description = new Label();
		description.setWrapText(true);
		setContent(new VBox(10, list, description));

		list.getSelectionModel().selectedItemProperty().addListener( (ov,o,n) -> {
			// A null selection leaves the generator unchanged but still blanks the description.
			if (n!=null)
				charGen.selectMotivation(n);
			update(n);
		});
	}

	//-------------------------------------------------------------------
	/**
	 * Show the chosen motivation
	 */
	private void update(Motivation value) {
		description.setText( (value!=null) ? value.getHelpText() : null);
	}

	//-------------------------------------------------------------------
	@Override
	protected void refresh() {
		// If this changes the selection, the listener passes the same motivation back to the
		// generator and updates the text.
		list.getSelectionModel().select(charGen.getSelectedMotivation());
	}

}
