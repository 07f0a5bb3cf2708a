/*
 * Builds the character creation wizard. A fixed first page sets name and gender and offers the
 * registered generators. Picking one starts it on the character, sends CONSTRUCTIONKIT_CHANGED and
 * rebuilds every page after the first. The later pages call the generator directly and stay in
 * step through the global event dispatcher: the name field and the generator's own changes send
 * BASE_DATA_CHANGED, and the priority page redraws on it. Finishing needs a generator and a name
 * that is not blank.
 */
package org.cymeren.shadowrun.jfx;

import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javafx.scene.Node;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.TextField;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.VBox;
import javafx.util.StringConverter;

import org.apache.log4j.Logger;
import org.cymeren.javafx.CloseType;
import org.cymeren.javafx.Page;
import org.cymeren.javafx.Wizard;
import org.cymeren.shadowrun.MagicOrResonanceType;
import org.cymeren.shadowrun.MetaType;
import org.cymeren.shadowrun.ShadowrunCharacter;
import org.cymeren.shadowrun.charctrl.SpellController;
import org.cymeren.shadowrun.gen.CharacterGenerator;
import org.cymeren.shadowrun.gen.CharacterGeneratorRegistry;
import org.cymeren.shadowrun.gen.Priority;
import org.cymeren.shadowrun.gen.PriorityCharacterGenerator;
import org.cymeren.shadowrun.gen.PriorityType;
import org.cymeren.shadowrun.gen.event.GenerationEvent;
import org.cymeren.shadowrun.gen.event.GenerationEventDispatcher;
import org.cymeren.shadowrun.gen.event.GenerationEventListener;
import org.cymeren.shadowrun.gen.event.GenerationEventType;
import org.cymeren.shadowrun.jfx.attributes.AttributePane;
import org.cymeren.shadowrun.jfx.skills.SkillPane;
import org.cymeren.shadowrun.jfx.spells.SpellSelectionPane;

/**
 * Creation of a character: the first page chooses name, gender and one of
 * the registered generators (construction kits); the pages after it make
 * that generator's choices. NEXT on the last page finishes.
 */
//-------------------------------------------------------------------
public class CharGenWizardNG extends Wizard {

	private final static Logger logger = Logger.getLogger("shadowrun.jfx");
	/**
	 * Loaded once for the class; the cast requires the bundle to be properties-based.
	 */
	private static PropertyResourceBundle UI = (PropertyResourceBundle) ResourceBundle.getBundle("i18n/shadowrun/chargenui");

	private ShadowrunCharacter model;
	/**
	 * Null until a generator is chosen; canBeFinished and the priority page both test it.
	 */
	private CharacterGenerator generator;

	//-------------------------------------------------------------------
	public CharGenWizardNG(ShadowrunCharacter model, CharacterGenerator generator) {
		this.model = model;
		getNavigButtons().add(CloseType.CANCEL);
		getStylesheets().addAll("css/shadowrun-common.css", "css/shadowrun-dark.css");
		// The generator page must sit at index 0, because selectGenerator removes from index 1
		// onward.
		getPages().add(new GeneratorPage());
		// A generator passed in builds its pages at once, though the list on the first page is not
		// set to select it.
		if (generator!=null)
			selectGenerator(generator);
	}

	//-------------------------------------------------------------------
	/**
	 * Start the generator on the character, tell the others (the character
	 * screen takes it as its controller) and show its pages.
	 */
	public void selectGenerator(CharacterGenerator gen) {
		logger.info("Use generator "+gen);
		generator = gen;
		// The generator is started before the event and before the panes are built, so listeners
		// and panes meet a generator already started on this character.
		gen.start(model);
		GenerationEventDispatcher.fireEvent(new GenerationEvent(GenerationEventType.CONSTRUCTIONKIT_CHANGED, gen));
		// Drops every page of the previous generator and keeps only the generator page.
		getPages().remove(1, getPages().size());
		getPages().add(new PriorityPage(gen));
		AttributePane attributes = new AttributePane(gen);
		attributes.setData(model);
		getPages().add(page("wizard.attributes.title", attributes));
		SkillPane skills = new SkillPane(gen);
		skills.setData(model);
		getPages().add(page("wizard.skills.title", skills));
		// Only generators that also implement SpellController get a spells page.
		if (gen instanceof SpellController) {
			SpellSelectionPane spells = new SpellSelectionPane((SpellController)gen, this);
			spells.setData(model);
			getPages().add(page("wizard.spells.title", spells));
		}
		// This also re-enables Next on the first page, which GeneratorPage disables, so choosing a
		// generator is what unlocks moving on.
		for (Page page : getPages())
			page.getNextButtonProperty().set(true);
	}

	//-------------------------------------------------------------------
	private Page page(String titleKey, Node content) {
		// Wraps a pane in a page titled from the UI bundle key.
		Page page = new Page(this);
		page.setTitle(UI.getString(titleKey));
		page.setContent(content);
		return page;
	}

	//-------------------------------------------------------------------
	/**
	 * @see org.cymeren.javafx.PageableScreen#canBeFinished()
	 */
	@Override
	public boolean canBeFinished() {
		// A name of only spaces counts as blank and blocks finishing, as does a null name.
		return generator!=null && model.getName()!=null && !model.getName().isBlank();
	}

	//-------------------------------------------------------------------
	/**
	 * Name, gender and construction kit
	 */
	private class GeneratorPage extends Page {
		GeneratorPage() {
			super(CharGenWizardNG.this);
			setTitle(UI.getString("wizard.generator.title"));
			TextField tfName = new TextField();
			ChoiceBox<ShadowrunCharacter.Gender> cbGender = new ChoiceBox<>();
			cbGender.getItems().addAll(ShadowrunCharacter.Gender.values());
			ListView<CharacterGenerator> lvGen = new ListView<>();
			lvGen.getItems().addAll(CharacterGeneratorRegistry.getGenerators());
			lvGen.setPrefHeight(120);
			GridPane grid = new GridPane();
			grid.setHgap(10);
			grid.setVgap(10);
			grid.addRow(0, new Label(UI.getString("label.name")), tfName);
			grid.addRow(1, new Label(UI.getString("label.gender")), cbGender);
			setContent(new VBox(20, new Label(UI.getString("wizard.generator.desc")), grid, lvGen));

			// Each keystroke stores the name and sends BASE_DATA_CHANGED with the character as
			// key.
			tfName.textProperty().addListener( (ov,o,n) -> {
				model.setName(n);
				GenerationEventDispatcher.fireEvent(new GenerationEvent(GenerationEventType.BASE_DATA_CHANGED, model));
			});
			// The listener is attached before the default is set, so MALE is written to the
			// character and replaces any earlier gender.
			cbGender.valueProperty().addListener( (ov,o,n) -> model.setGender(n));
			cbGender.setValue(ShadowrunCharacter.Gender.MALE);
			lvGen.getSelectionModel().selectedItemProperty().addListener( (ov,o,n) -> {
				// Cleared selections and re-picking the current generator are ignored, so pages
				// are not rebuilt for nothing.
				if (n!=null && n!=generator)
					selectGenerator(n);
			});
			// A generator must be chosen first
			getNextButtonProperty().set(false);
		}
	}

	//-------------------------------------------------------------------
	/**
	 * The priority table: a priority per column (priority system only),
	 * metatype and magic
	 */
	private class PriorityPage extends Page implements GenerationEventListener {
		private CharacterGenerator gen;
		private GridPane grid = new GridPane();
		/**
		 * True while refresh runs; both the box listeners and the event handler skip work then, so
		 * a rebuild cannot set values again or start another rebuild.
		 */
		private boolean updating;

		PriorityPage(CharacterGenerator gen) {
			super(CharGenWizardNG.this);
			this.gen = gen;
			// Priority generators get the priorities title; others get the metatype title.
			setTitle(UI.getString((gen instanceof PriorityCharacterGenerator)?"wizard.priorities.title":"wizard.metatype.title"));
			grid.setHgap(10);
			grid.setVgap(10);
			setContent(grid);
			refresh();
			GenerationEventDispatcher.addListener(this);
		}

		private void refresh() {
			updating = true;
			// Rebuilds every control from the generator's current state instead of updating the
			// old ones.
			grid.getChildren().clear();
			int row = 0;
			// One priority row per PriorityType, shown only for priority generators.
			if (gen instanceof PriorityCharacterGenerator prio)
				for (PriorityType type : PriorityType.values()) {
					ChoiceBox<Priority> box = new ChoiceBox<>();
					box.getItems().addAll(Priority.values());
					box.setValue(prio.getPriority(type));
					box.valueProperty().addListener( (ov,o,n) -> { if (!updating) prio.setPriority(type, n); });
					grid.addRow(row++, new Label(type.name()), box);
				}
			ChoiceBox<MetaType> cbMeta = new ChoiceBox<>();
			// Only metatypes the generator offers are listed.
			cbMeta.getItems().addAll(gen.getAvailableMetaTypes());
			cbMeta.setValue(model.getMetatype());
			// Null values are ignored, and so are changes made during refresh.
			cbMeta.valueProperty().addListener( (ov,o,n) -> { if (!updating && n!=null) gen.selectMetaType(n); });
			grid.addRow(row++, new Label(UI.getString("label.metatype")), cbMeta);
			ChoiceBox<MagicOrResonanceType> cbMagic = new ChoiceBox<>();
			// Shows each type by its getName text, and null as empty text.
			cbMagic.setConverter(new StringConverter<MagicOrResonanceType>() {
				public String toString(MagicOrResonanceType type) { return (type!=null)?type.getName():""; }
				public MagicOrResonanceType fromString(String string) { return null; }
			});
			// Only magic or resonance types the generator allows are listed.
			for (MagicOrResonanceType type : MagicOrResonanceType.values())
				if (gen.isAvailable(type))
					cbMagic.getItems().add(type);
			cbMagic.setValue(model.getMagicOrResonanceType());
			cbMagic.valueProperty().addListener( (ov,o,n) -> { if (!updating && n!=null) gen.selectMagicOrResonance(n); });
			grid.addRow(row++, new Label(UI.getString("label.magicOrResonance")), cbMagic);
			updating = false;
		}

		@Override
		public void handleGenerationEvent(GenerationEvent event) {
			// Redraws only on BASE_DATA_CHANGED outside its own refresh, and only while its
			// generator is still the wizard's current one. Pages from a replaced generator stay
			// registered but idle.
			if (event.getType()==GenerationEventType.BASE_DATA_CHANGED && !updating && generator==gen)
				refresh();
		}
	}

}
