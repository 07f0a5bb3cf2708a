/*
 * Runs PriorityCharacterGenerator on a fresh character and checks what the priority table sets:
 * swapped priorities, metatype and magic limits, attribute and skill points, free spells, and the
 * switch to karma in tuning mode. Each test starts the generator on a new model, so the priorities
 * that are not set in a test come from start.
 */
package org.cymeren.shadowrun;

import static org.junit.jupiter.api.Assertions.*;

import org.cymeren.shadowrun.gen.Priority;
import org.cymeren.shadowrun.gen.PriorityCharacterGenerator;
import org.cymeren.shadowrun.gen.PrioritySkillController;
import org.cymeren.shadowrun.gen.PriorityType;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PriorityCharacterGeneratorTest {

	private ShadowrunCharacter model;
	private PriorityCharacterGenerator gen;

	@BeforeEach
	void setUp() {
		model = new ShadowrunCharacter();
		model.initPrimaryAttributes();
		gen = new PriorityCharacterGenerator();
		gen.start(model);
	}

	@Test
	void priorityTable() {
		// Giving A to attributes moves its former priority to metatype
		gen.setPriority(PriorityType.ATTRIBUTE, Priority.A);
		assertEquals(Priority.B, gen.getPriority(PriorityType.METATYPE));
		// Attribute priority A gives 24 points, none of them spent yet.
		assertEquals(24, gen.getPointsLeftAttributes());
		// Troll only at metatype A or B
		MetaType troll = ShadowrunCore.getMetaType("troll");
		gen.setPriority(PriorityType.METATYPE, Priority.C);
		assertFalse(gen.selectMetaType(troll));
		gen.setPriority(PriorityType.METATYPE, Priority.A);
		assertTrue(gen.selectMetaType(troll));
		// At metatype A, troll sets body to 5 and leaves 5 special attribute points.
		assertEquals(5, model.getAttributeValue(Attribute.BODY));
		assertEquals(5, gen.getPointsLeftSpecialAttributes());
		// Troll falls back to human when metatype gets C
		gen.setPriority(PriorityType.SKILLS, Priority.A);
		gen.setPriority(PriorityType.METATYPE, Priority.C);
		assertEquals("human", model.getMetatype().getId());
		// These are the points that skills at A gives: 46 for skills and 10 for groups.
		assertEquals(46, gen.getSkillController().getPointsLeftSkills());
		assertEquals(10, gen.getSkillController().getPointsLeftSkillGroups());
		// Magic: adepts not at A, magicians get 6
		gen.setPriority(PriorityType.MAGIC, Priority.A);
		assertFalse(gen.selectMagicOrResonance(MagicOrResonanceType.ADEPT));
		// Adept is refused at A, but magician is taken and sets magic to 6.
		assertTrue(gen.selectMagicOrResonance(MagicOrResonanceType.MAGICIAN));
		assertEquals(6, model.getAttributeValue(Attribute.MAGIC));
		// 10 free spells, then none
		for (Spell spell : ShadowrunCore.getSpells())
			assertNotNull(gen.select(spell));
		assertEquals(4, gen.getFreeSpellsLeft());
		// A spell that is already known is not selected twice; select returns null.
		assertNull(gen.select(ShadowrunCore.getSpell("heal")), "already known");
		assertTrue(gen.getAvailableSpells(Spell.Category.COMBAT).isEmpty());
		// Giving resources A moves magic off A. The asserts expect 450000 nuyen, a mundane
		// character and no spells left.
		gen.setPriority(PriorityType.RESOURCES, Priority.A);
		assertEquals(450000, model.getNuyen());
		assertEquals(MagicOrResonanceType.MUNDANE, model.getMagicOrResonanceType());
		assertTrue(model.getSpells().isEmpty());
	}

	@Test
	void attributePointsAndLimits() {
		gen.setPriority(PriorityType.ATTRIBUTE, Priority.E); // 12 points
		for (int i=0; i<5; i++)
			assertTrue(gen.increase(Attribute.BODY));
		// Five steps took body from 1 to 6; a sixth would pass the human maximum.
		assertFalse(gen.increase(Attribute.BODY), "human body max 6");
		for (int i=0; i<5; i++)
			assertTrue(gen.increase(Attribute.LOGIC));
		assertTrue(gen.increase(Attribute.AGILITY));
		assertTrue(gen.increase(Attribute.AGILITY));
		// 5 for body, 5 for logic and 2 for agility spend all 12 points.
		assertFalse(gen.increase(Attribute.AGILITY), "no points left");
		assertTrue(gen.decrease(Attribute.AGILITY));
		assertEquals(1, gen.getPointsLeftAttributes());
		// Charisma was never raised, so it is still at its minimum.
		assertFalse(gen.decrease(Attribute.CHARISMA), "not below metatype minimum");
	}

	@Test
	void skillPointsThenKarma() {
		gen.setPriority(PriorityType.SKILLS, Priority.E); // 18 points, no group points
		PrioritySkillController points = (PrioritySkillController)gen.getSkillController();
		Skill pistols = ShadowrunCore.getSkill("pistols");
		SkillValue val = points.select(pistols);
		while (points.increase(val));
		assertEquals(6, val.getPoints());
		// Raising pistols to 6 spent 6 of the 18 points. Firearms is refused because priority E
		// gives no group points.
		assertEquals(12, points.getPointsLeftSkills());
		assertFalse(points.canBeSelected(ShadowrunCore.getSkillGroup("firearms")));
		// Knowledge comes from (LOG+INT)x2 = 4
		assertEquals(4, points.getPointsLeftKnowledgeSkills());
		points.select(ShadowrunCore.getSkill("english"));
		// Selecting english costs 1 knowledge point and leaves the active skill points alone.
		assertEquals(3, points.getPointsLeftKnowledgeSkills());
		assertEquals(12, points.getPointsLeftSkills());

		gen.startTuningMode();
		assertEquals(25, model.getKarmaFree());
		// Skills now cost karma: new skill 2, capped at 6
		SkillValue sneak = gen.getSkillController().select(ShadowrunCore.getSkill("sneaking"));
		assertNotNull(sneak);
		assertEquals(23, model.getKarmaFree());
		assertFalse(gen.getSkillController().canBeIncreased(val), "creation cap 6");
		// Attributes cost 5 x new rating
		assertTrue(gen.increase(Attribute.BODY));
		// 23 − 10 = 13 for body to 2; invested is 2 for sneaking plus 10.
		assertEquals(13, model.getKarmaFree());
		assertEquals(12, model.getKarmaInvested());
		// The test expects decrease to be refused in tuning mode.
		assertFalse(gen.decrease(Attribute.BODY));
	}

}
