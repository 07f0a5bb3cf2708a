/*
 * Checks karma costs and caps of KarmaSkillController on a fresh character with 100 free karma, in
 * both levelling and creation mode. Each price is derived from the drop in the model's free karma
 * after a step.
 */
package org.cymeren.shadowrun;

import static org.junit.jupiter.api.Assertions.*;

import org.cymeren.shadowrun.charctrl.CharGenMode;
import org.cymeren.shadowrun.levelling.KarmaSkillController;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class KarmaSkillControllerTest {

	private ShadowrunCharacter model;

	@BeforeEach
	void setUp() {
		model = new ShadowrunCharacter();
		model.initPrimaryAttributes();
		model.setKarmaFree(100);
	}

	@Test
	void costsAndCaps() {
		KarmaSkillController ctrl = new KarmaSkillController(model, CharGenMode.LEVELING);
		SkillValue pistols = ctrl.select(ShadowrunCore.getSkill("pistols"));
		assertEquals(98, model.getKarmaFree());                  // new active skill: 2
		assertTrue(ctrl.increase(pistols));
		assertEquals(94, model.getKarmaFree());                  // to 2: 2 x 2
		SkillValue gangs = ctrl.select(ShadowrunCore.getSkill("street_gangs"));
		assertTrue(ctrl.increase(gangs));
		assertEquals(91, model.getKarmaFree());                  // knowledge: 1, then 2
		// Invested is the sum of every charge so far: 2+4 for pistols and 1+2 for street gangs.
		assertEquals(9, model.getKarmaInvested());
		assertFalse(ctrl.canBeSelected(ShadowrunCore.getSkill("pistols")), "already selected");

		model.setKarmaFree(4);
		// Selecting the firearms group needs 5 free karma: it is refused at 4 and allowed at 5.
		assertFalse(ctrl.canBeSelected(ShadowrunCore.getSkillGroup("firearms")));
		model.setKarmaFree(5);
		assertTrue(ctrl.canBeSelected(ShadowrunCore.getSkillGroup("firearms")));
		model.setKarmaFree(2);
		assertFalse(ctrl.increase(gangs), "to 3 costs 3");

		model.setKarmaFree(100);
		// setPoints changes the rating without charging karma, so only the single step from 11 to
		// 12 is paid.
		pistols.setPoints(11);
		assertTrue(ctrl.increase(pistols));
		assertEquals(76, model.getKarmaFree());                  // to 12: 24
		assertFalse(ctrl.increase(pistols), "levelling cap 12");
		assertEquals(12, pistols.getPoints());

		KarmaSkillController creating = new KarmaSkillController(model, CharGenMode.CREATING);
		// A creation-mode controller reads the same skill value but caps it at 6, not 12.
		gangs.setPoints(6);
		assertFalse(creating.canBeIncreased(gangs), "creation cap 6");
		gangs.setPoints(5);
		assertTrue(creating.canBeIncreased(gangs));
	}

	@Test
	void selectAndDecreaseRefund() {
		KarmaSkillController ctrl = new KarmaSkillController(model, CharGenMode.CREATING);
		SkillValue con = ctrl.select(ShadowrunCore.getSkill("con"));
		assertTrue(ctrl.increase(con));
		assertTrue(ctrl.increase(con));
		// 2 for selecting, 4 to reach 2 and 6 to reach 3: creation mode charges the same rates as
		// levelling.
		assertEquals(100-2-4-6, model.getKarmaFree());
		assertTrue(ctrl.decrease(con));                          // gives back the step to 3
		assertEquals(100-2-4, model.getKarmaFree());
		assertEquals(6, model.getKarmaInvested());
		assertTrue(ctrl.decrease(con));
		assertTrue(ctrl.decrease(con));                          // from 1: skill is gone, 2 back
		assertNull(model.getSkillValue(ShadowrunCore.getSkill("con")));
		assertEquals(100, model.getKarmaFree());
		assertEquals(0, model.getKarmaInvested());
		// The removed skill is offered for selection again.
		assertTrue(ctrl.getAvailableSkills().contains(ShadowrunCore.getSkill("con")));
	}

}
