/*
 * Runs the Space 1889 rules without any UI. It builds a character with CharacterGenerator from the
 * veteran template, saves and loads it through Space1889Core, then spends experience with
 * CharacterLeveller and saves and loads it again. Each stage is checked by comparing dump() output
 * and experience counts, so the later numbers depend on the exact point totals chosen earlier.
 * Space1889Core.initialize with a DummyRulePlugin runs before getRuleset is called.
 */
package org.cymeren.space1889;

import static org.junit.jupiter.api.Assertions.*;

import de.rpgframework.core.RoleplayingSystem;

import java.nio.file.Files;
import java.nio.file.Path;

import org.cymeren.ubiquity.Attribute;
import org.cymeren.ubiquity.DummyRulePlugin;
import org.cymeren.ubiquity.UbiquityRuleset;
import org.cymeren.ubiquity.UbiquityUtils;
import org.cymeren.ubiquity.UbiquityCharacter.Gender;
import org.cymeren.ubiquity.charctrl.AttributeController;
import org.cymeren.ubiquity.items.CarriedItem;
import org.cymeren.ubiquity.charctrl.SkillController;
import org.cymeren.ubiquity.chargen.CharacterGenerator;
import org.cymeren.ubiquity.levelling.CharacterLeveller;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Space 1889 without UI: create a character, save and load it, raise it with experience.
 */
public class Space1889RunTest {

	@Test
	public void createSaveLoadLevel(@TempDir Path dir) throws Exception {
		Space1889Core.initialize(new DummyRulePlugin<Space1889Character>(RoleplayingSystem.SPACE1889, "CORE"));
		UbiquityRuleset rules = Space1889Core.getRuleset();

		Space1889Character model = new Space1889Character();
		model.setRuleset(rules);
		CharacterGenerator gen = new CharacterGenerator(rules, model);
		gen.setTemplate(rules.getTemplate("veteran"));
		model.setName("Emilia Fahrenhorst");
		model.setGender(Gender.FEMALE);
		model.setAge(27);
		model.setHairColor("red");
		gen.selectArchetype(rules.getArchetype("reporter"));
		gen.selectMotivation(rules.getMotivation("truth"));
		AttributeController attr = gen.getAttributeController();
		// Twelve raises: BODY 2, INTELLIGENCE 3, CHARISMA 3, DEXTERITY 2, WILLPOWER 1, STRENGTH 1.
		// Each must succeed, and the attribute name is the failure message.
		for (Attribute key : new Attribute[]{Attribute.BODY, Attribute.BODY, Attribute.INTELLIGENCE, Attribute.INTELLIGENCE,
				Attribute.INTELLIGENCE, Attribute.CHARISMA, Attribute.CHARISMA, Attribute.CHARISMA, Attribute.DEXTERITY,
				Attribute.DEXTERITY, Attribute.WILLPOWER, Attribute.STRENGTH})
			assertTrue(attr.increase(key), key.name());
		SkillController skills = gen.getSkillController();
		// Five skills raised four times each, 20 raises in all, each of which must be accepted.
		for (String id : new String[]{"investigation", "diplomacy", "science.chemistry", "brawl", "firearms"})
			for (int i=0; i<4; i++)
				assertTrue(skills.increase(rules.getSkill(id)), id);
		// The generator must not be finishable yet. After one brawl point is taken back and the
		// selections below are made, canBeFinished must report true.
		assertFalse(gen.canBeFinished());
		// The return value of decrease is not checked.
		skills.decrease(rules.getSkill("brawl"));
		assertTrue(skills.selectSpecialization(rules.getSkill("investigation").getSpecializations().get(0)));
		assertTrue(skills.selectSpecialization(rules.getSkill("diplomacy").getSpecializations().get(0)));
		assertNotNull(gen.getTalentController().select(rules.getTalent("jackofall"), null));
		assertNotNull(gen.getTalentController().select(rules.getTalent("skillmaster"), rules.getSkill("investigation")));
		assertNotNull(gen.getTalentController().select(rules.getTalent("tough"), null));
		assertNotNull(gen.getResourceController().select(rules.getResource("wealth")));
		assertTrue(gen.getFlawController().select(rules.getFlaw("curious")));
		CarriedItem revolver = new CarriedItem(rules.getItemTemplate("revolver"));
		model.addItem(revolver);
		// DEXTERITY was raised twice and firearms four times above; the expected 7 is written as
		// those two parts.
		assertEquals(3+4, UbiquityUtils.getWeaponModifier(model, revolver));  // Dex + Firearms
		assertTrue(gen.canBeFinished());
		gen.generate();
		System.out.println(model.dump()+"\nXP free "+model.getExperienceFree());
		// The free experience after generation is the starting point for the leveller's sums
		// below.
		assertEquals(30, model.getExperienceFree());

		Path file = dir.resolve("emilia.xml");
		Space1889Core.save(model, file);
		Space1889Character loaded = Space1889Core.load(file);
		// Equal dumps show that saving and loading keep all the state that dump reports.
		assertEquals(model.dump(), loaded.dump());
		assertEquals(30, loaded.getExperienceFree());

		CharacterLeveller level = new CharacterLeveller(rules, loaded);
		assertTrue(level.getSkillController().increase(rules.getSkill("investigation")));  // 4 -> 5: 10 XP
		assertTrue(level.getAttributeController().increase(Attribute.STRENGTH));           // 2 -> 3: 15 XP
		// updateHistory runs before saving so that the history is written to the file; after
		// reloading, two history entries are expected.
		level.updateHistory();
		// 10 + 15 = 25 XP is spent, so 30 − 25 leaves 5 free, and the invested total is exactly
		// 25.
		assertEquals(5, loaded.getExperienceFree());
		assertEquals(25, loaded.getExperienceInvested());
		Space1889Core.save(loaded, file);
		System.out.println(Files.readString(file));
		Space1889Character again = Space1889Core.load(file);
		assertEquals(loaded.dump(), again.dump());
		assertEquals(2, again.getHistory().size());
		System.out.println("History: "+rules.getUtilities().convertToHistoryElementList(again, RoleplayingSystem.SPACE1889));
	}

}
