/*
 * Takes one Shadowrun character through creation, tuning, levelling and storage. Each phase uses a
 * different controller over the same ShadowrunCharacter, so karma and ratings left by one phase
 * are the starting point of the next. The last part decodes the encoded bytes, compares the result
 * field by field, and re-encodes it, expecting identical bytes.
 */
package org.cymeren.shadowrun;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;

import org.cymeren.shadowrun.charctrl.SkillController;
import org.cymeren.shadowrun.gen.CharacterGeneratorRegistry;
import org.cymeren.shadowrun.gen.Priority;
import org.cymeren.shadowrun.gen.PriorityCharacterGenerator;
import org.cymeren.shadowrun.gen.PrioritySkillController;
import org.cymeren.shadowrun.gen.PriorityType;
import org.cymeren.shadowrun.levelling.CharacterLeveller;
import org.junit.jupiter.api.Test;

/**
 * Shadowrun 5 without screens: priority generation, tuning with
 * karma, levelling with karma, store and load.
 */
class ShadowrunRunTest {

	@Test
	void createTuneLevelStoreAndLoad() throws Exception {
		PriorityCharacterGenerator gen = new PriorityCharacterGenerator();
		CharacterGeneratorRegistry.register(gen);
		ShadowrunCharacter model = new ShadowrunCharacter();
		model.initPrimaryAttributes();
		model.setName("Ghost");
		model.setConcept(new Concept("Street mage"));
		model.setGender(ShadowrunCharacter.Gender.FEMALE);
		model.setSize(182);
		model.setWeight(70);

		gen.start(model);
		gen.setPriority(PriorityType.ATTRIBUTE, Priority.A);
		gen.setPriority(PriorityType.SKILLS, Priority.B);
		gen.setPriority(PriorityType.METATYPE, Priority.D);
		gen.setPriority(PriorityType.MAGIC, Priority.C);
		// Setting four priorities explicitly leaves E for resources.
		assertEquals(Priority.E, gen.getPriority(PriorityType.RESOURCES));
		assertTrue(gen.selectMetaType(ShadowrunCore.getMetaType("elf")));
		assertTrue(gen.selectMagicOrResonance(MagicOrResonanceType.MAGICIAN));
		assertNotNull(gen.select(ShadowrunCore.getSpell("manabolt")));
		assertNotNull(gen.select(ShadowrunCore.getSpell("heal")));
		// 24 attribute points
		for (Attribute attr : new Attribute[]{Attribute.AGILITY, Attribute.REACTION, Attribute.BODY, Attribute.INTUITION})
			for (int i=0; i<4; i++)
				assertTrue(gen.increase(attr), attr+" "+i);
		// After 16 points on four attributes, this gives one more point to each of the first eight
		// attributes to spend the last 8 of 24. The results are not checked one by one; the total
		// is checked below.
		for (int i=0; i<8; i++)
			gen.increase(Attribute.values()[i]);
		assertEquals(0, gen.getPointsLeftAttributes());
		// 36 skill points, 5 group points
		PrioritySkillController points = (PrioritySkillController) gen.getSkillController();
		SkillGroupValue firearms = points.select(ShadowrunCore.getSkillGroup("firearms"));
		while (points.increase(firearms));
		for (String id : new String[]{"blades","sneaking","perception","first_aid","con","pilot_ground_craft"}) {
			SkillValue val = points.select(ShadowrunCore.getSkill(id));
			// Five increases per skill. A refused step is not checked here.
			for (int i=1; i<6; i++) points.increase(val);
		}
		points.select(ShadowrunCore.getSkill("english"));
		// Only printed for inspection; nothing is asserted on the to-dos.
		System.out.println("Open before tuning: "+gen.getToDos());

		// Wizard finished
		gen.startTuningMode();
		SkillController karma = gen.getSkillController();
		SkillValue gangs = karma.select(ShadowrunCore.getSkill("street_gangs"));
		assertTrue(karma.increase(gangs));
		assertTrue(gen.increase(Attribute.EDGE));
		for (String id : new String[]{"stunball","detect_life","invisibility"})
			assertNotNull(gen.select(ShadowrunCore.getSpell(id)));  // free ones left
		assertNotNull(gen.select(ShadowrunCore.getSpell("levitate")));
		// 25 − 1 to select street gangs − 2 to raise it − 10 for edge − 5 for levitate beyond the
		// free spells = 7. Invested is the same 1+2+10+5 = 18.
		assertEquals(25-1-2-10-5, model.getKarmaFree());
		assertEquals(18, model.getKarmaInvested());

		// Later: karma from a run
		model.setKarmaFree(model.getKarmaFree()+20);
		CharacterLeveller leveller = new CharacterLeveller(model);
		SkillController level = leveller.getSkillController();
		SkillValue blades = model.getSkillValue(ShadowrunCore.getSkill("blades"));
		int before = model.getKarmaFree();
		assertTrue(level.increase(blades));
		// An active skill step costs 2 × the rating reached, read after the increase.
		assertEquals(before-2*blades.getPoints(), model.getKarmaFree());
		assertTrue(level.increase(gangs));
		// Street gangs from 2 to 3 costs 3: 1 × the new rating for knowledge.
		assertEquals(before-2*blades.getPoints()-3, model.getKarmaFree());
		blades.setPoints(12);
		// In levelling, 12 is the cap, so no further step is allowed.
		assertFalse(level.increase(blades));

		byte[] stored = ShadowrunCore.encode(model);
		System.out.println(new String(stored, StandardCharsets.UTF_8));
		ShadowrunCharacter loaded = ShadowrunCore.decode(stored);
		assertEquals(model.getName(), loaded.getName());
		assertEquals(model.getMetatype(), loaded.getMetatype());
		assertEquals(model.getAttributes(), loaded.getAttributes());
		assertEquals(model.getSkillValues(), loaded.getSkillValues());
		assertEquals(model.getSkillGroupValues(), loaded.getSkillGroupValues());
		assertEquals(model.getKarmaFree(), loaded.getKarmaFree());
		assertEquals(model.getKarmaInvested(), loaded.getKarmaInvested());
		assertEquals(model.getNuyen(), loaded.getNuyen());
		assertEquals(model.getSpells(), loaded.getSpells());
		// Re-encoding the decoded character must give the same bytes, so encoding must not depend
		// on object identity or iteration order.
		assertArrayEquals(stored, ShadowrunCore.encode(loaded));
	}

}
