/*
 * Tests the Ubiquity character generator and leveller against the Space 1889 ruleset, which is
 * loaded once for the class. Each test starts with a fresh character and generator. It then drives
 * the attribute, skill, talent, flaw or modification controllers and checks point budgets, caps,
 * derived values and experience.
 */
package org.cymeren.ubiquity;

import static org.cymeren.ubiquity.Attribute.*;
import static org.junit.jupiter.api.Assertions.*;

import de.rpgframework.core.RoleplayingSystem;

import java.io.ByteArrayInputStream;
import java.util.List;

import org.cymeren.space1889.Space1889Character;
import org.cymeren.space1889.Space1889Core;
import org.cymeren.ubiquity.charctrl.AttributeController;
import org.cymeren.ubiquity.charctrl.FlawController;
import org.cymeren.ubiquity.charctrl.SkillController;
import org.cymeren.ubiquity.charctrl.TalentController;
import org.cymeren.ubiquity.chargen.CharacterGenerator;
import org.cymeren.ubiquity.chargen.FlawGenerator;
import org.cymeren.ubiquity.items.ItemTemplateList;
import org.cymeren.ubiquity.items.Weapon;
import org.cymeren.ubiquity.levelling.CharacterLeveller;
import org.cymeren.ubiquity.modifications.ModificationImpl;
import org.cymeren.ubiquity.modifications.ResourceModification;
import org.cymeren.ubiquity.modifications.SkillModification;
import org.cymeren.ubiquity.modifications.TalentModification;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Ubiquity rules on the Space 1889 data, default template "normal":
 * 15 attribute points (max 5), 15 skill points (max 5), 2 talent/resource points.
 */
public class UbiquityRulesTest {

	/**
	 * Shared by every test. Only the character and its generator are rebuilt before each test, so
	 * no test sees another's choices.
	 */
	static UbiquityRuleset rules;
	Space1889Character model;
	CharacterGenerator gen;

	@BeforeAll
	static void loadRules() {
		// The core has to be initialized before getRuleset can return the ruleset the tests read
		// from.
		Space1889Core.initialize(new DummyRulePlugin<Space1889Character>(RoleplayingSystem.SPACE1889, "CORE"));
		rules = Space1889Core.getRuleset();
	}

	@BeforeEach
	void create() {
		model = new Space1889Character();
		model.setRuleset(rules);
		gen = new CharacterGenerator(rules, model);
	}

	/**
	 * Each increase is asserted on its own, with the attribute's name as the failure message, so a
	 * refused step shows which attribute stopped.
	 */
	void raise(Attribute key, int times) {
		for (int i=0; i<times; i++)
			assertTrue(gen.getAttributeController().increase(key), key.name());
	}

	@Test
	void attributePointsAndCaps() {
		AttributeController attr = gen.getAttributeController();
		// The budget is 15, but only 9 are left before any increase, so 6 points are already
		// counted for the starting values.
		assertEquals(9, attr.getPointsLeft());
		// Four raises take BODY to 5, the cap. That makes 4 + 4 + 1 = 9 increases in all, which
		// uses the whole remaining budget.
		raise(BODY, 4);
		assertFalse(attr.canBeIncreased(BODY));
		assertFalse(attr.increase(BODY));
		assertEquals(5, model.getAttribute(BODY).getValue());
		raise(CHARISMA, 4);
		raise(WILLPOWER, 1);
		assertEquals(0, attr.getPointsLeft());
		assertFalse(attr.increase(STRENGTH));
		assertFalse(attr.canBeDecreased(STRENGTH));
		// HEALTH and DEFENSE are never raised here. Their values follow from the attributes raised
		// above.
		assertEquals(7, model.getAttribute(HEALTH).getValue());
		assertEquals(6, model.getAttribute(DEFENSE).getValue());
		// Changing the template after spending keeps the spent points. The 3 left over are the
		// amount by which the veteran budget exceeds the normal one.
		gen.setTemplate(rules.getTemplate("veteran"));
		assertEquals(3, attr.getPointsLeft());
	}

	@Test
	void skillPointsSpecializationsAndGroups() {
		SkillController skills = gen.getSkillController();
		Skill brawl = rules.getSkill("brawl");
		SkillSpecialization boxing = brawl.getSpecializations().get(0);
		// A group skill cannot be raised itself, only its members such as science.physics.
		assertFalse(skills.canBeIncreased(rules.getSkill("science")));
		assertTrue(skills.increase(rules.getSkill("science.physics")));
		// A specialization cannot be chosen while its skill is untrained. It becomes selectable
		// once brawl is raised.
		assertFalse(skills.canSelectSpecialization(boxing));
		for (int i=0; i<5; i++)
			assertTrue(skills.increase(brawl));
		assertFalse(skills.increase(brawl));
		assertTrue(skills.selectSpecialization(boxing));
		// 15 - 1 (physics) - 5 (brawl) leaves 9, so the specialization costs 0.5.
		assertEquals(8.5, skills.getPointsLeft());
		for (int i=0; i<5; i++)
			assertTrue(skills.decrease(brawl));
		// 14 is 15 minus physics alone, so lowering brawl to 0 also returned the specialization's
		// half point.
		assertEquals(14, skills.getPointsLeft());
		assertFalse(model.getSkills().contains(model.getSkill(brawl)));
		// Untrained: attribute -2, group skills not at all
		assertEquals(-1, model.getSkillDicePool(brawl));
		assertEquals(0, model.getSkillDicePool(rules.getSkill("science.biology")));
	}

	@Test
	void requirementsTalentsAndFlaws() {
		TalentController talents = gen.getTalentController();
		Talent tough = rules.getTalent("tough");
		// tough needs a higher BODY, and it becomes selectable after the two raises below.
		assertFalse(talents.canBeSelected(tough, null));
		assertFalse(talents.getAvailableTalents().contains(tough));
		raise(BODY, 2);
		int health = model.getAttribute(HEALTH).getValue();
		// Selecting the same talent again raises the level of the same value instead of adding a
		// second one. Each level adds 1 to HEALTH.
		TalentValue val = talents.select(tough, null);
		talents.select(tough, null);
		assertEquals(2, val.getLevel());
		assertEquals(health+2, model.getAttribute(HEALTH).getValue());
		// Two levels of tough use up both talent/resource points.
		assertFalse(talents.canBeSelected(rules.getTalent("jackofall"), null));
		// Deselecting removes one level, not the talent, which also frees a point for jackofall
		// below.
		assertTrue(talents.deselect(val));
		assertEquals(health+1, model.getAttribute(HEALTH).getValue());

		Talent martial = rules.getTalent("martialarts");
		// martialarts only becomes selectable after brawl has been raised twice.
		assertFalse(talents.canBeSelected(martial, null));
		gen.getSkillController().increase(rules.getSkill("brawl"));
		gen.getSkillController().increase(rules.getSkill("brawl"));
		assertTrue(talents.canBeSelected(martial, null));
		Talent master = rules.getTalent("skillmaster");
		assertFalse(talents.canBeSelected(master, null));
		// skillmaster is only selectable together with a skill.
		assertTrue(talents.canBeSelected(master, rules.getSkill("brawl")));

		Skill firearms = rules.getSkill("firearms");
		assertEquals(-1, model.getSkillDicePool(firearms));
		assertNotNull(talents.select(rules.getTalent("jackofall"), null));
		// jackofall lifts the untrained firearms pool from -1 to 1.
		assertEquals(1, model.getSkillDicePool(firearms));

		FlawController flaws = gen.getFlawController();
		assertTrue(flaws.select(rules.getFlaw("curious")));
		assertFalse(flaws.canBeSelected(rules.getFlaw("greedy")));
		// After one flaw, no other flaw is offered.
		assertTrue(flaws.getAvailableFlaws().isEmpty());
		((FlawGenerator)flaws).setAdmission(true);
		assertTrue(flaws.select(rules.getFlaw("greedy")));
	}

	@Test
	void modificationsOfATalent() {
		// A free skill level and a free talent: the generator applies the first, reports the second and goes on
		Skill brawl = rules.getSkill("brawl");
		List<ModificationImpl> mods = List.of(new SkillModification(brawl, 1), new TalentModification(rules.getTalent("tough"), 1));
		gen.apply("Gift", mods);
		assertEquals(1, model.getSkill(brawl).getModifiedValue());
		assertTrue(model.getSkills().contains(model.getSkill(brawl)));
		// Undo reverses the free skill level: the value returns to 0 and brawl leaves the list of
		// trained skills.
		gen.undo(mods);
		assertEquals(0, model.getSkill(brawl).getModifiedValue());
		assertFalse(model.getSkills().contains(model.getSkill(brawl)));
	}

	@Test
	void specialWeaponDamage() throws Exception {
		// "*" is what a weapon's special damage is written as
		String xml = "<items><item id=\"whip\" type=\"WEAPON_CLOSE\"><weapon damage=\"*\" skill=\"melee\"/></item></items>";
		ItemTemplateList items = rules.getSerializer().read(ItemTemplateList.class, new ByteArrayInputStream(xml.getBytes()));
		// The special damage is read as the value -1.
		assertEquals(-1, ((Weapon)items.get(0).getTypeData().get(0)).getDamage().getValue());
	}

	@Test
	void levellerCosts() {
		RewardImpl reward = new RewardImpl(40, "Adventure");
		reward.addModification(new ResourceModification(rules.getResource("status"), 1, "Knighted"));
		// Adding the reward grants its 40 experience and applies the resource modification to the
		// character.
		model.addReward(reward);
		assertEquals(40, model.getExperienceFree());
		assertEquals(1, model.getResources().size());

		CharacterLeveller leveller = new CharacterLeveller(rules, model);
		AttributeController attr = leveller.getAttributeController();
		SkillController skills = leveller.getSkillController();
		assertEquals(10, attr.getIncreaseCost(BODY));
		assertTrue(attr.increase(BODY));
		assertEquals(2, skills.getIncreaseCost(model.getSkill("brawl")));
		assertTrue(skills.increase(rules.getSkill("brawl")));
		assertNotNull(leveller.getTalentController().select(rules.getTalent("jackofall"), null));
		assertTrue(attr.increase(STRENGTH));
		// 40 - 37 = 3 free. BODY cost 10 and brawl cost 2, so jackofall and STRENGTH together cost
		// 25.
		assertEquals(3, model.getExperienceFree());
		assertEquals(37, model.getExperienceInvested());
		assertFalse(attr.canBeIncreased(CHARISMA));
		assertFalse(attr.canBeDecreased(CHARISMA));
		assertTrue(attr.decrease(STRENGTH));
		// Lowering STRENGTH refunds 10, so STRENGTH cost 10 and jackofall 15.
		assertEquals(13, model.getExperienceFree());
		assertEquals(1, model.getAttribute(STRENGTH).getPoints());
		leveller.updateHistory();
		// After updateHistory, BODY can no longer be lowered, so earlier purchases are locked in.
		assertFalse(attr.canBeDecreased(BODY));
		assertEquals(4, model.getHistory().size());
	}

}
