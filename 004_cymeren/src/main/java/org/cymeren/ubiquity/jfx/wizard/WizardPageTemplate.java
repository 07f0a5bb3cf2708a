/*
 * Wizard page that lists the ruleset's generation templates and shows the point budgets of the
 * generator's template. Selecting a template passes it to the generator. refresh then re-selects
 * that template and fills in the info text.
 */
package org.cymeren.ubiquity.jfx.wizard;

import java.text.MessageFormat;

import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.layout.VBox;

import org.cymeren.javafx.Wizard;
import org.cymeren.ubiquity.GenerationTemplate;
import org.cymeren.ubiquity.chargen.CharacterGenerator;

/**
 * Choice of the generation template: the points to spend on the next pages
 */
//-------------------------------------------------------------------
public class WizardPageTemplate extends WizardPage {

	private ListView<GenerationTemplate> list;
	private Label info;

	//-------------------------------------------------------------------
	public WizardPageTemplate(Wizard wizard, CharacterGenerator charGen) {
		super(wizard, charGen);
		setTitle(UI.getString("wizard.page.template"));

		list = new ListView<GenerationTemplate>();
		list.getItems().addAll(charGen.getRuleset().getTemplates());
		list.setCellFactory(names(GenerationTemplate::getName));
		info = new Label();
		info.setWrapText(true);
		setContent(new VBox(10, list, info));

		list.getSelectionModel().selectedItemProperty().addListener( (ov,o,n) -> {
			// Skips setTemplate when the generator already holds the selected template, as when
			// refresh re-selects it.
			if (n!=null && n!=charGen.getTemplate())
				charGen.setTemplate(n);
			refresh();
		});
		// Shows the generator's template, if any, when the page is first built.
		refresh();
	}

	//-------------------------------------------------------------------
	@Override
	protected void refresh() {
		GenerationTemplate templ = charGen.getTemplate();
		// If this changes the selection, the listener runs refresh once more; there the select
		// changes nothing, so the calls stop.
		list.getSelectionModel().select(templ);
		// With no template, the info text keeps whatever it held before.
		if (templ!=null)
			info.setText(MessageFormat.format(UI.getString("wizard.template.info"),
					templ.getAttributePoints(), templ.getAttributeMax(), templ.getSkillPoints(),
					templ.getSkillMax(), templ.getTalentPoints(), templ.getStartExp()));
	}

}
