/*
 * Prices skill purchases and raises in karma for a Shadowrun character, checks them against the
 * character's free karma, and moves each cost between free and invested karma. The select,
 * increase and decrease methods leave the actual change to the parent controller and adjust karma
 * only after it reports success, then fire an EXPERIENCE_CHANGED event. The mode passed to the
 * constructor sets the highest value a skill may be raised to. Many of the other queries, such as
 * deselecting, decreasing, breaking groups or adding specializations, simply answer false.
 */
package org.cymeren.shadowrun.levelling;

import de.rpgframework.genericrpg.modification.Modification;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.cymeren.shadowrun.ShadowrunCharacter;
import org.cymeren.shadowrun.Skill;
import org.cymeren.shadowrun.SkillGroup;
import org.cymeren.shadowrun.SkillGroupValue;
import org.cymeren.shadowrun.SkillSpecialization;
import org.cymeren.shadowrun.SkillValue;
import org.cymeren.shadowrun.charctrl.CharGenMode;
import org.cymeren.shadowrun.charctrl.SkillController;
import org.cymeren.shadowrun.common.CommonSkillController;
import org.cymeren.shadowrun.gen.event.GenerationEvent;
import org.cymeren.shadowrun.gen.event.GenerationEventDispatcher;
import org.cymeren.shadowrun.gen.event.GenerationEventType;

public class KarmaSkillController extends CommonSkillController implements SkillController {
	
	private static Logger logger = Logger.getLogger("shadowrun.level");
	
	/**
	 * Chooses the cap used by canBeIncreased: 6 while CREATING and 12 while LEVELING; any other
	 * mode sets no cap.
	 */
	private CharGenMode mode;
	private List<Modification> undoList;
	
	//-------------------------------------------------------------------
	public KarmaSkillController(ShadowrunCharacter model, CharGenMode mode) {
		this.model = model;
		this.mode  = mode;
		// Runs after model and mode are set, so the inherited refresh sees this character.
		updateAvailable();
	}

	//--------------------------------------------------------------------
	/**
	 * @see org.cymeren.shadowrun.charctrl.SkillController#getPointsLeftSkills()
	 */
	@Override
	public int getPointsLeftSkills() {
		// Karma is the only currency here, so no skill or skill-group point pools remain; this and
		// getPointsLeftSkillGroups report zero.
		return 0;
	}

	//--------------------------------------------------------------------
	/**
	 * @see org.cymeren.shadowrun.charctrl.SkillController#getPointsLeftSkillGroups()
	 */
	@Override
	public int getPointsLeftSkillGroups() {
		return 0;
	}

	//--------------------------------------------------------------------
	/**
	 * @see org.cymeren.shadowrun.charctrl.SkillController#canBeDeselected(org.cymeren.shadowrun.SkillValue)
	 */
	@Override
	public boolean canBeDeselected(SkillValue value) {
		return false;
	}

	//--------------------------------------------------------------------
	/**
	 * @see org.cymeren.shadowrun.charctrl.SkillController#canBeDeselected(org.cymeren.shadowrun.SkillValue, org.cymeren.shadowrun.SkillSpecialization)
	 */
	@Override
	public boolean canBeDeselected(SkillValue value,
			SkillSpecialization spec) {
		return false;
	}

	//--------------------------------------------------------------------
	/**
	 * @see org.cymeren.shadowrun.charctrl.SkillController#canBeIncreased(org.cymeren.shadowrun.SkillValue)
	 */
	@Override
	public boolean canBeIncreased(SkillValue value) {
		// Karma is checked before the mode cap; either failing makes the raise impossible.
		if (model.getKarmaFree() < this.getIncreaseCost(value.getModifyable()))
			return false;
		
		switch (mode) {
		case CREATING:
			// The test is >=, so a skill at 6 during creation cannot go to 7, but a skill at 5 can
			// go to 6.
			if (value.getModifiedValue()>=6) return false;
			break;
		case LEVELING:
			if (value.getModifiedValue()>=12) return false;
			break;
		}
		
		return true;
	}

	//--------------------------------------------------------------------
	private int getIncreaseCost(Skill skill) {
		// Prices the next step from the value the model currently holds, so the answer changes
		// once a select or increase has taken effect.
		SkillValue existing = model.getSkillValue(skill);
		// A skill the character lacks is priced as going to 1; otherwise the price is for the
		// modified value plus one.
		int intoVal = (existing==null)?1:(existing.getModifiedValue()+1);
		// Knowledge and language skills cost the target value, and all other skills cost twice it.
		// For example, an active skill at 3 costs 2*4 = 8 karma, while a knowledge skill at 3
		// costs 4.
		if (skill.getType()==Skill.SkillType.KNOWLEDGE || skill.getType()==Skill.SkillType.LANGUAGE)
			return intoVal;
		return 2*intoVal;
	}

	//--------------------------------------------------------------------
	private int getIncreaseCost(SkillGroup group) {
		SkillGroupValue existing = model.getSkillGroupValue(group);
		int intoVal = (existing==null)?1:(existing.getModifiedValue()+1);
		// A group costs five times its target value, so a new group costs 5 and a group at 2 costs
		// 15.
		return 5*intoVal;
	}

	//--------------------------------------------------------------------
	/**
	 * @see org.cymeren.shadowrun.charctrl.SkillController#canBeDecreased(org.cymeren.shadowrun.SkillValue)
	 */
	@Override
	public boolean canBeDecreased(SkillValue value) {
		return false;
	}

	//--------------------------------------------------------------------
	/**
	 * @see org.cymeren.shadowrun.charctrl.SkillController#select(org.cymeren.shadowrun.Skill)
	 */
	@Override
	public SkillValue select(Skill skill) {
		if (!canBeSelected(skill)) {
			logger.warn("Trying to select skill "+skill+" which cannot be selected");
			return null;
		}
		// The price is read before the parent call changes the model, so it is the price of this
		// step and not of the next one.
		int cost = getIncreaseCost(skill);
		logger.debug("select "+skill+" for "+cost+" karma");
		
		SkillValue val = super.select(skill);
		// If the parent call fails, no karma is taken and no event is fired.
		if (val==null)
			return null;

		// The amount taken from free karma is the same amount added to invested karma, so the two
		// always change by equal and opposite amounts.
		model.setKarmaFree(model.getKarmaFree()-cost);
		model.setKarmaInvested(model.getKarmaInvested()+cost);
		GenerationEventDispatcher.fireEvent(new GenerationEvent(GenerationEventType.EXPERIENCE_CHANGED, null));		
		return val;
	}

	//--------------------------------------------------------------------
	/**
	 * @see org.cymeren.shadowrun.charctrl.SkillController#increase(org.cymeren.shadowrun.SkillValue)
	 */
	@Override
	public boolean increase(SkillValue value) {
		if (!canBeIncreased(value)) {
			logger.warn("Trying to increase skill "+value+" which cannot be increased");
			return false;
		}
		// Read before super.increase for the same reason as in select. A skill at 3 is charged the
		// price of going to 4.
		int cost = getIncreaseCost(value.getModifyable());
		logger.debug("try increase "+value+" for "+cost+" karma");
		
		boolean success = super.increase(value);
		if (!success) 
			return false;

		model.setKarmaFree(model.getKarmaFree()-cost);
		model.setKarmaInvested(model.getKarmaInvested()+cost);
		GenerationEventDispatcher.fireEvent(new GenerationEvent(GenerationEventType.EXPERIENCE_CHANGED, null));
		return true;
	}

	//--------------------------------------------------------------------
	/**
	 * @see org.cymeren.shadowrun.charctrl.SkillController#decrease(org.cymeren.shadowrun.SkillValue)
	 */
	@Override
	public boolean decrease(SkillValue value) {
		// This method does not call canBeDecreased and relies on the parent to reject an invalid
		// decrease.
		logger.debug("try decrease "+value);
		boolean success = super.decrease(value);
		if (!success) 
			return false;
		// The price is read after the decrease, so it is the price of the step just undone. An
		// active skill lowered from 4 to 3 is priced 2*4 = 8, which is the amount paid to raise
		// it, and this assumes the parent lowers the value the model reports.
		int cost = getIncreaseCost(value.getModifyable());
		model.setKarmaFree(model.getKarmaFree()+cost);
		model.setKarmaInvested(model.getKarmaInvested()-cost);
		// Change in karma
		GenerationEventDispatcher.fireEvent(new GenerationEvent(GenerationEventType.EXPERIENCE_CHANGED, null));
		return true;
	}

	//--------------------------------------------------------------------
	/**
	 * @see org.cymeren.shadowrun.charctrl.SkillController#getToDos()
	 */
	@Override
	public List<String> getToDos() {
		// A new empty list is returned on each call, since this controller reports no open tasks.
		return new ArrayList<String>();
	}

	//--------------------------------------------------------------------
	/**
	 * @see org.cymeren.shadowrun.charctrl.SkillController#canBeDeselected(org.cymeren.shadowrun.SkillGroupValue)
	 */
	@Override
	public boolean canBeDeselected(SkillGroupValue value) {
		return false;
	}

	//--------------------------------------------------------------------
	/**
	 * @see org.cymeren.shadowrun.charctrl.SkillController#canBeDecreased(org.cymeren.shadowrun.SkillGroupValue)
	 */
	@Override
	public boolean canBeDecreased(SkillGroupValue value) {
		return false;
	}

	//--------------------------------------------------------------------
	/**
	 * @see org.cymeren.shadowrun.charctrl.SkillController#canBreakSkillGroup(org.cymeren.shadowrun.SkillGroupValue)
	 */
	@Override
	public boolean canBreakSkillGroup(SkillGroupValue value) {
		return false;
	}

	//--------------------------------------------------------------------
	/**
	 * @see org.cymeren.shadowrun.charctrl.SkillController#canBeIncreased(org.cymeren.shadowrun.SkillGroupValue)
	 */
	@Override
	public boolean canBeIncreased(SkillGroupValue value) {
		return false;
	}

	//--------------------------------------------------------------------
	/**
	 * @see org.cymeren.shadowrun.charctrl.SkillController#canBeSelected(org.cymeren.shadowrun.SkillGroup)
	 */
	@Override
	public boolean canBeSelected(SkillGroup group) {
		// A group the character already has cannot be selected again, whatever karma remains.
		if (model.getSkillGroups().contains(group))
			return false;
		
		// Since the group is new, this compares free karma against a cost of 5.
		return model.getKarmaFree() >= this.getIncreaseCost(group);
	}

	//--------------------------------------------------------------------
	/**
	 * @see org.cymeren.shadowrun.charctrl.SkillController#canBeSelected(org.cymeren.shadowrun.Skill)
	 */
	@Override
	public boolean canBeSelected(Skill skill) {
		// A skill already present cannot be selected again; a new skill is priced as going to 1,
		// which is 1 karma for knowledge or language skills and 2 karma for others.
		if (model.getSkills(false).contains(skill))
			return false;
		
		return model.getKarmaFree() >= this.getIncreaseCost(skill);
	}

	@Override
	public boolean canBeSelected(SkillValue val, SkillSpecialization spec) {
		return false;
	}

	@Override
	public ShadowrunCharacter getModel() {
		return model;
	}
	
	//--------------------------------------------------------------------
	@Override
	public SkillValue selectKnowledgeOrLanguage(Skill skill, String customName) {
		return null;
	}

}
