/*
 * Wizard page that lists the ruleset's archetypes by name and shows the help text of the selected
 * one. A selection goes to the generator at once. Each visit re-selects the generator's current
 * archetype, which fires the listener when the selection changes and updates the text.
 */
package org.cymeren.ubiquity.jfx.wizard;

import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.layout.VBox;

import org.cymeren.javafx.Wizard;
import org.cymeren.ubiquity.Archetype;
import org.cymeren.ubiquity.chargen.CharacterGenerator;

/**
 * Choice of the archetype
 */
//-------------------------------------------------------------------
public class WizardPageArchetype extends WizardPage {

	private ListView<Archetype> list;
	private Label description;

	//-------------------------------------------------------------------
	public WizardPageArchetype(Wizard wizard, CharacterGenerator charGen) {
		super(wizard, charGen);
		setTitle(UI.getString("wizard.page.archetype"));

		list = new ListView<Archetype>();
		list.getItems().addAll(charGen.getRuleset().getArchetypes());
		list.setCellFactory(names(Archetype::getName));
		description = new Label();
		description.setWrapText(true);
		setContent(new VBox(10, list, description));

		list.getSelectionModel().selectedItemProperty().addListener( (ov,o,n) -> {
			// A null selection changes nothing in the generator but still blanks the description.
			if (n!=null)
				charGen.selectArchetype(n);
			update(n);
		});
	}

	//-------------------------------------------------------------------
	/**
	 * Show the chosen archetype
	 */
	protected void update(Archetype value) {
		description.setText( (value!=null) ? value.getHelpText() : null);
	}

	//-------------------------------------------------------------------
	@Override
	protected void refresh() {
		// If this changes the selection, the listener passes the same archetype back to the
		// generator and shows its help text.
		list.getSelectionModel().select(charGen.getSelectedArchetype());
	}

}
