/*
 * Loads the Space 1889 plug-in once through RPGFrameworkLoader, with data.dir pointing at a
 * temporary directory. It then tests one screen path through the framework's command bus with a
 * stored character handle, and tests the skill, talent, resource and equipment screens on a
 * CharacterLeveller over a freshly generated character. create gives each character exactly 100
 * free XP, so the tests can check precise spending. click finds controls by CSS id and fires them,
 * and decode reads the character back from the handle's rule-specific attachment with a DECODE
 * command.
 */
package org.cymeren.space1889.jfx;

import static org.cymeren.javafx.FxTest.onFx;
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.nio.file.Path;

import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.ButtonBase;
import javafx.stage.Stage;

import org.cymeren.javafx.CloseType;
import org.cymeren.javafx.ManagedScreen;
import org.cymeren.javafx.ScreenManager;
import org.cymeren.rpgframework.jfx.CardTile;
import org.cymeren.space1889.Space1889Character;
import org.cymeren.space1889.Space1889Core;
import org.cymeren.space1889.chargen.gen.jfx.CharacterViewScreenSpace1889;
import org.cymeren.ubiquity.Attribute;
import org.cymeren.ubiquity.UbiquityCharacter.Gender;
import org.cymeren.ubiquity.UbiquityRuleset;
import org.cymeren.ubiquity.chargen.CharacterGenerator;
import org.cymeren.ubiquity.jfx.attributes.AttributeScreen;
import org.cymeren.ubiquity.jfx.equip.EquipmentScreen;
import org.cymeren.ubiquity.jfx.resources.ResourceScreen;
import org.cymeren.ubiquity.jfx.skills.SkillScreen;
import org.cymeren.ubiquity.jfx.talents.TalentScreen;
import org.cymeren.ubiquity.levelling.CharacterLeveller;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import de.rpgframework.RPGFrameworkLoader;
import de.rpgframework.character.CharacterHandle;
import de.rpgframework.core.CommandBus;
import de.rpgframework.core.CommandResult;
import de.rpgframework.core.CommandType;
import de.rpgframework.core.RoleplayingSystem;

/**
 * The overview of a stored character and its screens: each changes the
 * character through its controller.
 */
class Space1889ScreensTest {

	@TempDir static Path data;
	static UbiquityRuleset rules;

	@BeforeAll
	static void loadPlugins() {
		// The property is set before RPGFrameworkLoader.getInstance is first called in this class.
		System.setProperty("data.dir", data.toString());
		RPGFrameworkLoader.getInstance();   // finds the plug-in, which loads the rules
		rules = Space1889Core.getRuleset();
	}

	//-------------------------------------------------------------------
	static Space1889Character create(String name) {
		Space1889Character model = new Space1889Character();
		model.setRuleset(rules);
		CharacterGenerator gen = new CharacterGenerator(rules, model);
		model.setName(name);
		model.setGender(Gender.MALE);
		gen.selectArchetype(rules.getArchetype("reporter"));
		gen.selectMotivation(rules.getMotivation("truth"));
		gen.getAttributeController().increase(Attribute.BODY);
		gen.getAttributeController().increase(Attribute.BODY);
		gen.generate();
		// The free XP is overwritten after generation, so it is exactly 100 however much
		// generation left.
		model.setExperienceFree(100);
		return model;
	}

	static Space1889Character decode(CharacterHandle handle) {
		// No sender is passed. The payload is the raw data of the handle's rule-specific character
		// attachment.
		CommandResult result = CommandBus.fireCommand(null, CommandType.DECODE, RoleplayingSystem.SPACE1889,
				handle.getFirstAttachment(CharacterHandle.Type.CHARACTER, CharacterHandle.Format.RULESPECIFIC).getData());
		assertTrue(result.wasProcessed(), result.getMessage());
		return (Space1889Character) result.getReturnValue();
	}

	/** Shows the screen and clicks the button or check box with the id */
	static void click(ManagedScreen screen, String id) {
		// lookup works on the scene root, so a screen built directly is first placed in a shown
		// Stage; a screen the manager already shows is used as it is.
		if (screen.getScene()==null) {
			Stage stage = new Stage();
			stage.setScene(new Scene(new ScreenManager(), 1000, 800));
			stage.show();
			((ScreenManager)stage.getScene().getRoot()).show(screen);
		}
		Parent root = screen.getScene().getRoot();
		// Applying CSS and running layout first creates nodes that only appear during those
		// passes, such as list cells, so lookup can find them.
		root.applyCss();
		root.layout();
		Node node = root.lookup("#"+id);
		assertNotNull(node, id);
		// ButtonBase.fire does nothing on a disabled control, so this check turns a silent no-op
		// into a failure.
		assertFalse(node.isDisabled(), id);
		((ButtonBase)node).fire();
	}

	//-------------------------------------------------------------------
	@Test
	void storedCharacterOpensRaisesAttributeAndApplySaves() throws Exception {
		CharacterHandle handle = RPGFrameworkLoader.getInstance().getCharacterService()
				.createCharacter("Emil", RoleplayingSystem.SPACE1889);
		handle.setCharacter(create("Emil"));       // ENCODE
		Space1889Character loaded = decode(handle);
		// STRENGTH starts at 1 point, which the test writes as points + 2 == 3.
		assertEquals(3, loaded.getAttribute(Attribute.STRENGTH).getPoints()+2);

		onFx(() -> {
			ScreenManager manager = new ScreenManager();
			Stage stage = new Stage();
			stage.setScene(new Scene(manager, 1000, 800));
			CommandResult result = CommandBus.fireCommand(this, CommandType.SHOW_CHARACTER_MODIFICATION_GUI,
					RoleplayingSystem.SPACE1889, loaded, handle, null, manager);
			assertTrue(result.wasProcessed(), result.getMessage());
			CharacterViewScreenSpace1889 view = (CharacterViewScreenSpace1889) manager.getChildren().get(0);
			// The view is expected to hold six tiles; the first one opens the attribute screen.
			assertEquals(6, view.getItems().size());

			CardTile attributes = view.getItems().get(0);
			// The action is called with a null event. It puts AttributeScreen in front as the
			// manager's first child.
			attributes.getOnAction().handle(null);
			AttributeScreen screen = (AttributeScreen) manager.getChildren().get(0);
			click(screen, "inc-STRENGTH");
			screen.impl_navigClicked(CloseType.BACK, null);
			// BACK returns to the overview and APPLY writes the character to the handle; that is
			// why decoding afterwards shows the change.
			view.impl_navigClicked(CloseType.APPLY, null);
			return null;
		});
		Space1889Character saved = decode(handle);
		assertEquals(2, saved.getAttribute(Attribute.STRENGTH).getPoints());
		// Raising STRENGTH from 1 to 2 cost 10 of the 100 XP, and it made one history entry.
		assertEquals(90, saved.getExperienceFree());
		assertEquals(1, saved.getHistory().size());
	}

	//-------------------------------------------------------------------
	@Test
	void skillScreenRaisesSkillAndSelectsSpecialization() throws Exception {
		Space1889Character model = create("Skilled");
		onFx(() -> {
			SkillScreen screen = new SkillScreen(new CharacterLeveller(rules, model));
			screen.setData(model);
			click(screen, "inc-brawl");
			click(screen, "spec-brawl-boxing");
			return null;
		});
		assertEquals(1, model.getSkill("brawl").getPoints());
		assertEquals("[boxing]", model.getSkill("brawl").getSpecializations().toString());
		// One skill raise and one specialization together take 5 XP from the 100.
		assertEquals(100-2-3, model.getExperienceFree());
	}

	//-------------------------------------------------------------------
	@Test
	void talentScreenSelectsAndDeselects() throws Exception {
		Space1889Character model = create("Talented");
		onFx(() -> {
			TalentScreen screen = new TalentScreen(new CharacterLeveller(rules, model));
			screen.setData(model);
			click(screen, "add-tough");
			assertEquals("tough", model.getTalents().get(0).getTalent().getId());
			click(screen, "remove-tough");
			return null;
		});
		assertTrue(model.getTalents().isEmpty());
		// Deselecting the talent gives back all its cost, so the free XP is 100 again.
		assertEquals(100, model.getExperienceFree());
	}

	//-------------------------------------------------------------------
	@Test
	void resourceScreenSelectsAndRaises() throws Exception {
		Space1889Character model = create("Rich");
		onFx(() -> {
			ResourceScreen screen = new ResourceScreen(new CharacterLeveller(rules, model));
			screen.setData(model);
			click(screen, "add-wealth");
			click(screen, "add-status");     // two resources, each can be raised
			click(screen, "inc-wealth");
			return null;
		});
		assertEquals(2, model.getResource(rules.getResource("wealth")).getPoints());
		// Two resource selections and one raise together cost 45 of the 100 XP.
		assertEquals(55, model.getExperienceFree());
	}

	//-------------------------------------------------------------------
	@Test
	void equipmentScreenAddsAndRemovesItems() throws Exception {
		Space1889Character model = create("Armed");
		onFx(() -> {
			EquipmentScreen screen = new EquipmentScreen(new CharacterLeveller(rules, model));
			screen.setData(model);
			click(screen, "add-rope");
			click(screen, "add-sabre");
			click(screen, "remove-rope");
			return null;
		});
		// The list text is lowercased first, so the check does not depend on how items capitalize
		// their names.
		assertEquals("[sabre]", model.getItems().toString().toLowerCase());
	}

}
