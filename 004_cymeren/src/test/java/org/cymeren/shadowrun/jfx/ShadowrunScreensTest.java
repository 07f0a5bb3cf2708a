/*
 * Drives the Shadowrun screens by firing rule commands on the CommandBus and then working the
 * resulting screens as a user would: filling text fields and choice boxes, pressing buttons found
 * by style class or user data, and stepping wizards with NEXT. The framework is loaded once over a
 * temporary data directory, with developer mode stored as on for the Shadowrun plug-in. After each
 * onFx block the character service is searched by name, so tests also check what APPLY saved.
 */
package org.cymeren.shadowrun.jfx;

import static org.cymeren.javafx.FxTest.onFx;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.TextField;
import javafx.stage.Stage;

import org.cymeren.javafx.CloseType;
import org.cymeren.javafx.ManagedScreen;
import org.cymeren.javafx.ScreenManager;
import org.cymeren.rpgframework.ConfigContainerImpl;
import org.cymeren.rpgframework.jfx.CardTile;
import org.cymeren.shadowrun.GeneratorRulePlugin;
import org.cymeren.shadowrun.MagicOrResonanceType;
import org.cymeren.shadowrun.ShadowrunCharacter;
import org.cymeren.shadowrun.ShadowrunCore;
import org.cymeren.shadowrun.SkillValue;
import org.cymeren.shadowrun.gen.DirectInputCharacterGenerator;
import org.cymeren.shadowrun.gen.PriorityCharacterGenerator;
import org.cymeren.shadowrun.items.ItemTemplate;
import org.cymeren.shadowrun.jfx.skills.SkillScreen;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import de.rpgframework.RPGFramework;
import de.rpgframework.RPGFrameworkLoader;
import de.rpgframework.character.CharacterHandle;
import de.rpgframework.core.CommandBus;
import de.rpgframework.core.CommandResult;
import de.rpgframework.core.CommandType;
import de.rpgframework.core.RoleplayingSystem;

/** The Shadowrun screens (creation wizard, overview/modification, data input) through the plug-in's commands, headless */
class ShadowrunScreensTest {

	static RPGFramework framework;

	@BeforeAll
	static void developerMode() throws Exception {
		Path dir = Files.createTempDirectory("srui");
		// Set before RPGFrameworkLoader.getInstance so the framework's data goes into the
		// temporary directory.
		System.setProperty("data.dir", dir.toString());
		framework = RPGFrameworkLoader.getInstance();
		Files.writeString(dir.resolve("settings.properties"), "shadowrun.developer_mode=true\n");
		ConfigContainerImpl config = new ConfigContainerImpl(dir.resolve("settings.properties"));
		config.createContainer("shadowrun").createOption("developer_mode", false);
		// Hands the settings tree to the first GeneratorRulePlugin loaded; get throws if there is
		// none.
		framework.getPlugins().stream().filter(p -> p instanceof GeneratorRulePlugin).findFirst().get().attachConfigurationTree(config);
	}

	/**
	 * Each call makes a new shown Stage with its own manager, and must run on the FX thread.
	 */
	static ScreenManager show() {
		ScreenManager manager = new ScreenManager();
		Stage stage = new Stage();
		stage.setScene(new Scene(manager, 1024, 768));
		stage.show();
		return manager;
	}

	/**
	 * Child 0 is the visible screen, because the manager keeps only the current screen as a child.
	 */
	static ManagedScreen top(ScreenManager manager) {
		return (ManagedScreen) manager.getChildren().get(0);
	}

	@SuppressWarnings("unchecked")
	static <T extends Node> List<T> all(Node root, String selector) {
		root.applyCss();
		return root.lookupAll(selector).stream().map(n -> (T)n).collect(Collectors.toList());
	}

	/**
	 * Fires the first navigation button whose user data is this close type, and fails the test if
	 * there is none.
	 */
	static void navig(ManagedScreen screen, CloseType type) {
		for (Node node : all(screen, ".navig-button"))
			if (node.getUserData()==type) { ((Button)node).fire(); return; }
		fail("No button "+type);
	}

	/** Presses "+" in the first ValueRow below the node */
	static boolean plus(Node node) {
		// Child 3 of a ValueRow is taken as its "+" button. The search goes depth-first and stops
		// at the first row.
		if (node instanceof ValueRow) {
			((Button)((ValueRow)node).getChildren().get(3)).fire();
			return true;
		}
		return node instanceof Parent && ((Parent)node).getChildrenUnmodifiable().stream().anyMatch(ShadowrunScreensTest::plus);
	}

	@Test
	@SuppressWarnings("unchecked")
	void creationThroughWizardToStoredCharacter() throws Exception {
		// The nanoTime suffix keeps the name unique, so the search after onFx finds this
		// character.
		String name = "Jane "+System.nanoTime();
		onFx(() -> {
			ScreenManager manager = show();
			// The command puts the wizard on the given manager and returns the model it edits,
			// which is checked below.
			CommandResult result = CommandBus.fireCommand(this, CommandType.SHOW_CHARACTER_CREATION_GUI, RoleplayingSystem.SHADOWRUN, null, manager);
			ShadowrunCharacter model = (ShadowrunCharacter) result.getReturnValue();
			CharGenWizardNG wizard = (CharGenWizardNG) top(manager);
			((TextField)all(wizard, ".text-field").get(0)).setText(name);
			ListView<Object> kits = (ListView<Object>) all(wizard, ".list-view").get(0);
			// The first list view offers the generators; the one picked decides which pages
			// follow.
			kits.getSelectionModel().select(kits.getItems().stream().filter(g -> g instanceof PriorityCharacterGenerator).findFirst().get());
			wizard.impl_getBehaviour().navigClicked(CloseType.NEXT);
			// Priorities: magician
			List<ChoiceBox<Object>> boxes = all(wizard, ".choice-box");
			// The last choice box on the priorities page is the magic or resonance type, and the
			// model changes at once.
			boxes.get(boxes.size()-1).setValue(MagicOrResonanceType.MAGICIAN);
			assertEquals(MagicOrResonanceType.MAGICIAN, model.getMagicOrResonanceType());
			wizard.impl_getBehaviour().navigClicked(CloseType.NEXT);
			// Attributes: body up with a point
			assertTrue(plus(wizard.getContent()));
			assertEquals(2, model.getAttributeValue(org.cymeren.shadowrun.Attribute.BODY));
			wizard.impl_getBehaviour().navigClicked(CloseType.NEXT);
			// Skills: add the first available one
			ChoiceBox<Object> skills = (ChoiceBox<Object>) all(wizard.getContent(), ".choice-box").get(0);
			skills.setValue(skills.getItems().get(0));
			((Button)all(wizard.getContent(), ".button").stream().filter(b -> "Add".equals(((Button)b).getText())).findFirst().get()).fire();
			assertEquals(1, model.getSkillValues().size());
			wizard.impl_getBehaviour().navigClicked(CloseType.NEXT);
			// Spells offered to the magician; the last NEXT finishes
			assertFalse(((ListView<?>)all(wizard.getContent(), ".list-view").get(0)).getItems().isEmpty());
			wizard.impl_getBehaviour().navigClicked(CloseType.NEXT);

			// The last NEXT replaced the wizard with the character view.
			CharacterViewScreenShadowrun view = (CharacterViewScreenShadowrun) top(manager);
			assertEquals(name, view.getTitle());
			// A magician has no adept powers: that tile is left out
			assertEquals(10, view.getItems().size());
			// APPLY closes the view and leaves the manager empty.
			navig(view, CloseType.APPLY);
			assertTrue(manager.getChildren().isEmpty());
			return null;
		});
		CharacterHandle handle = framework.getCharacterService().getCharacters().stream().filter(h -> h.getName().equals(name)).findFirst().get();
		ShadowrunCharacter stored = (ShadowrunCharacter) handle.getCharacter();
		assertEquals(MagicOrResonanceType.MAGICIAN, stored.getMagicOrResonanceType());
		assertEquals(1, stored.getSkillValues().size());
	}

	@Test
	@SuppressWarnings("unchecked")
	void directInputAsksMetatypeAndMagic() throws Exception {
		// Each magic type gets its own wizard run, stored character and reopened view.
		for (MagicOrResonanceType magic : new MagicOrResonanceType[]{MagicOrResonanceType.MUNDANE, MagicOrResonanceType.ADEPT}) {
			String name = "Orc "+magic;
			int tiles = magic.usesPowers() ? 11 : 10;   // adept powers only for adepts
			onFx(() -> {
				ScreenManager manager = show();
				CommandBus.fireCommand(this, CommandType.SHOW_CHARACTER_CREATION_GUI, RoleplayingSystem.SHADOWRUN, null, manager);
				CharGenWizardNG wizard = (CharGenWizardNG) top(manager);
				((TextField)all(wizard, ".text-field").get(0)).setText(name);
				ListView<Object> kits = (ListView<Object>) all(wizard, ".list-view").get(0);
				kits.getSelectionModel().select(kits.getItems().stream().filter(g -> g instanceof DirectInputCharacterGenerator).findFirst().get());
				wizard.impl_getBehaviour().navigClicked(CloseType.NEXT);
				List<ChoiceBox<Object>> boxes = all(wizard.getContent(), ".choice-box");
				assertEquals(2, boxes.size());   // no priorities, any type
				assertEquals(MagicOrResonanceType.values().length, boxes.get(1).getItems().size());
				boxes.get(0).setValue(ShadowrunCore.getMetaType("ork"));
				boxes.get(1).setValue(magic);
				// Three NEXT steps take the direct-input wizard through its remaining pages to the
				// character view.
				for (int i=0; i<3; i++)
					wizard.impl_getBehaviour().navigClicked(CloseType.NEXT);
				assertEquals(tiles, ((CharacterViewScreenShadowrun) top(manager)).getItems().size());
				navig(top(manager), CloseType.APPLY);
				return null;
			});
			CharacterHandle handle = framework.getCharacterService().getCharacters().stream().filter(h -> h.getName().equals(name)).findFirst().get();
			ShadowrunCharacter stored = (ShadowrunCharacter) handle.getCharacter();
			assertEquals("ork", stored.getMetatype().getId());
			assertEquals(magic, stored.getMagicOrResonanceType());
			onFx(() -> {
				ScreenManager manager = show();
				// Reopens the stored character through the modification command, so this view is
				// built from loaded data.
				CommandBus.fireCommand(this, CommandType.SHOW_CHARACTER_MODIFICATION_GUI, RoleplayingSystem.SHADOWRUN, stored, handle, null, manager);
				CharacterViewScreenShadowrun view = (CharacterViewScreenShadowrun) top(manager);
				assertEquals(tiles, view.getItems().size());
				List<String> labels = all(view, ".label").stream().map(l -> ((Label)l).getText()).collect(Collectors.toList());
				// On failure the message lists every label found.
				assertTrue(labels.contains(stored.getMetatype().getName()) && labels.contains(magic.getName()), labels.toString());
				// The side block offers the two views
				assertEquals(2, all(view, ".radio-button").size());
				return null;
			});
		}
	}

	@Test
	void modificationRaisesSkillWithKarmaAndApplySaves() throws Exception {
		ShadowrunCharacter model = new ShadowrunCharacter();
		// start gives the model START_KARMA free karma, which the last assert counts from.
		new PriorityCharacterGenerator().start(model);
		model.setName("Rex "+System.nanoTime());
		model.setGender(ShadowrunCharacter.Gender.MALE);
		// Pistols starts at 2, so one "+" makes it 3, costing 6.
		model.addSkill(new SkillValue(ShadowrunCore.getSkill("pistols"), 2));
		CharacterHandle first = framework.getCharacterService().createCharacter(model.getName(), RoleplayingSystem.SHADOWRUN);
		first.setCharacter(model);
		Object loaded = first.getCharacter();
		// Saved under a name whose folder is not there yet: the first APPLY fails
		CharacterHandle handle = new CharacterHandle(framework.getCharacterService(), model.getName()+" II", RoleplayingSystem.SHADOWRUN);

		// The view gets the second handle, so APPLY saves under the name ending in " II".
		onFx(() -> {
			ScreenManager manager = show();
			CommandBus.fireCommand(this, CommandType.SHOW_CHARACTER_MODIFICATION_GUI, RoleplayingSystem.SHADOWRUN, loaded, handle, null, manager);
			CharacterViewScreenShadowrun view = (CharacterViewScreenShadowrun) top(manager);
			CardTile skills = view.getItems().stream().filter(t -> "Skills".equals(t.getId())).findFirst().get();
			// The Skills tile's action pushes the SkillScreen, which becomes the top screen.
			skills.getOnAction().handle(null);
			SkillScreen screen = (SkillScreen) top(manager);
			assertTrue(plus(screen.getContent()));
			navig(screen, CloseType.BACK);
			navig(view, CloseType.APPLY);
			// Saving failed: the screen stays, with its changes
			assertEquals(List.of(view), manager.getChildren());
			// Once the character exists under that name, the second APPLY can store it.
			framework.getCharacterService().createCharacter(handle.getName(), RoleplayingSystem.SHADOWRUN);
			navig(view, CloseType.APPLY);
			return null;
		});
		ShadowrunCharacter stored = (ShadowrunCharacter) handle.getCharacter();
		assertEquals(3, stored.getSkillValue(ShadowrunCore.getSkill("pistols")).getPoints());
		// 2 x new rating
		assertEquals(PriorityCharacterGenerator.START_KARMA-6, stored.getKarmaFree());
	}

	@Test
	void dataInputRejectsNonNumberAndAcceptsCompleteItem() throws Exception {
		onFx(() -> {
			ScreenManager manager = show();
			CommandBus.fireCommand(this, CommandType.SHOW_DATA_INPUT_GUI, RoleplayingSystem.SHADOWRUN, null, manager);
			ShadowrunDataInputScreen screen = (ShadowrunDataInputScreen) top(manager);
			List<TextField> fields = all(screen, ".text-field");
			// The eight fields are filled in screen order; the fourth gets "x", which is not a
			// number.
			String[] values = {"4/3", "5", "1", "x", "6", "1", "2", "4"};
			for (int i=0; i<values.length; i++)
				fields.get(i).setText(values[i]);
			// accept returns null on bad input and marks the field with the invalid-input style
			// class, which is removed again once the value is valid.
			assertNull(screen.accept());
			assertTrue(fields.get(3).getStyleClass().contains("invalid-input"));

			fields.get(3).setText("8");
			ItemTemplate item = screen.accept();
			assertFalse(fields.get(3).getStyleClass().contains("invalid-input"));
			// The "4/3" in the first field gives off-road handling 3; body comes from the fourth
			// field and seats from the last.
			assertEquals(3, item.getVehicleData().getHandling().getOffRoad());
			assertEquals(8, item.getVehicleData().getBody());
			assertEquals(4, item.getVehicleData().getSeats());
			return null;
		});
	}

}
