/*
 * Enforces the skill budgets of priority creation and recomputes each remaining budget from the
 * character on every query, without keeping running totals. Skill points and group points are
 * totals handed in through setPoints, and until that call both stay at 0. The knowledge pool is
 * derived from the current Logic and Intuition. Each change first passes its canBe check, then
 * either defers to the common base class (skills) or edits the model directly (groups). It then
 * fires BASE_DATA_CHANGED so that listeners redraw.
 */
package org.cymeren.shadowrun.gen;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.cymeren.shadowrun.Attribute;
import org.cymeren.shadowrun.ShadowrunCharacter;
import org.cymeren.shadowrun.Skill;
import org.cymeren.shadowrun.SkillGroup;
import org.cymeren.shadowrun.SkillGroupValue;
import org.cymeren.shadowrun.SkillSpecialization;
import org.cymeren.shadowrun.SkillValue;
import org.cymeren.shadowrun.charctrl.SkillController;
import org.cymeren.shadowrun.common.CommonSkillController;
import org.cymeren.shadowrun.gen.event.GenerationEvent;
import org.cymeren.shadowrun.gen.event.GenerationEventDispatcher;
import org.cymeren.shadowrun.gen.event.GenerationEventType;

/**
 * Skills at creation, paid with the skill points and skill group points
 * of the skills priority. Knowledge and language skills are paid with
 * free knowledge points, (Logic + Intuition) x 2. No rating above 6.
 */
public class PrioritySkillController extends CommonSkillController implements SkillController {

	/**
	 * Used only to warn when a select call is refused.
	 */
	private final static Logger logger = Logger.getLogger("shadowrun.gen");

	/**
	 * Enforced only by the canBeIncreased checks; selection does not test it.
	 */
	public final static int MAX_RATING = 6;

	/**
	 * Total budget, not what is left; what is left is derived in getPointsLeftSkills.
	 */
	private int skillPoints;
	/**
	 * Total group budget; what is left is derived in getPointsLeftSkillGroups.
	 */
	private int groupPoints;

	//-------------------------------------------------------------------
	public PrioritySkillController(ShadowrunCharacter model) {
		// model is the inherited field, and it is assigned before the inherited updateAvailable
		// runs so that call works on this character.
		this.model = model;
		updateAvailable();
	}

	//-------------------------------------------------------------------
	void setPoints(int skillPoints, int groupPoints) {
		// Replaces both totals without refunding anything, so lowering a total below what is spent
		// goes negative: 20 skill points with 22 spent leaves -2, which getToDos reports.
		this.skillPoints = skillPoints;
		this.groupPoints = groupPoints;
	}

	//-------------------------------------------------------------------
	private static boolean isKnowledge(Skill skill) {
		// Knowledge and language skills share one pool; every other type pays from skill points.
		return skill.getType()==Skill.SkillType.KNOWLEDGE || skill.getType()==Skill.SkillType.LANGUAGE;
	}

	//-------------------------------------------------------------------
	@Override
	public int getPointsLeftSkills() {
		// Each rating point costs one point: 24 skill points with skills at 4 and 3 leaves 24 - 7
		// = 17.
		int left = skillPoints;
		for (SkillValue val : model.getSkillValues())
			if (!isKnowledge(val.getModifyable()))
				left -= val.getPoints();
		return left;
	}

	//-------------------------------------------------------------------
	@Override
	public int getPointsLeftSkillGroups() {
		// Total minus the points of every group on the character.
		int left = groupPoints;
		for (SkillGroupValue val : model.getSkillGroupValues())
			left -= val.getPoints();
		return left;
	}

	//-------------------------------------------------------------------
	public int getPointsLeftKnowledgeSkills() {
		// Logic 3 and Intuition 4 give 2 x 7 = 14 points. Because the pool follows the current
		// attributes, lowering one can push it below zero.
		int left = 2*(model.getAttributeValue(Attribute.LOGIC)+model.getAttributeValue(Attribute.INTUITION));
		for (SkillValue val : model.getSkillValues())
			if (isKnowledge(val.getModifyable()))
				left -= val.getPoints();
		return left;
	}

	//-------------------------------------------------------------------
	private int getPointsLeft(Skill skill) {
		// Picks the pool the given skill pays from.
		return isKnowledge(skill)?getPointsLeftKnowledgeSkills():getPointsLeftSkills();
	}

	//-------------------------------------------------------------------
	private void fireChange() {
		// Only the remaining skill points travel with the event; the group and knowledge figures
		// are not included.
		GenerationEventDispatcher.fireEvent(new GenerationEvent(GenerationEventType.BASE_DATA_CHANGED, null, getPointsLeftSkills()));
	}

	//-------------------------------------------------------------------
	@Override
	public List<String> getToDos() {
		// One message for each pool that is not exactly used up, whether points remain or the pool
		// is overspent. An empty list means all three pools are exact.
		List<String> ret = new ArrayList<>();
		if (getPointsLeftSkills()!=0)
			ret.add(getPointsLeftSkills()+" skill points left");
		if (getPointsLeftSkillGroups()!=0)
			ret.add(getPointsLeftSkillGroups()+" skill group points left");
		if (getPointsLeftKnowledgeSkills()!=0)
			ret.add(getPointsLeftKnowledgeSkills()+" knowledge skill points left");
		return ret;
	}

	//-------------------------------------------------------------------
	@Override
	public ShadowrunCharacter getModel() {
		return model;
	}

	//-------------------------------------------------------------------
	@Override
	public boolean canBeSelected(Skill skill) {
		// The skill must not already be on the character, and its own pool, knowledge or regular,
		// must have at least one point.
		return !model.getSkills(true).contains(skill) && getPointsLeft(skill)>0;
	}

	//-------------------------------------------------------------------
	@Override
	public boolean canBeSelected(SkillGroup group) {
		// A group that is already chosen cannot be chosen twice.
		if (model.getSkillGroups().contains(group))
			return false;
		// Not when a skill of the group is already selected on its own
		for (Skill skill : model.getSkills(false))
			if (skill.getGroup()==group)
				return false;
		// Group selection costs one group point at once, so at least one must remain.
		return getPointsLeftSkillGroups()>0;
	}

	//-------------------------------------------------------------------
	@Override
	public boolean canBeSelected(SkillValue value, SkillSpecialization spec) {
		// Specializations cannot be chosen or removed during this creation step.
		return false;
	}

	//-------------------------------------------------------------------
	@Override
	public boolean canBeDeselected(SkillValue value) {
		// Compares by identity, so only the exact object the model holds for that skill can be
		// removed, not an equal copy.
		return model.getSkillValue(value.getModifyable())==value;
	}

	//-------------------------------------------------------------------
	@Override
	public boolean canBeDeselected(SkillValue value, SkillSpecialization spec) {
		return false;
	}

	//-------------------------------------------------------------------
	@Override
	public boolean canBeDeselected(SkillGroupValue value) {
		// Same identity test against the group the model holds.
		return model.getSkillGroupValue(value.getModifyable())==value;
	}

	//-------------------------------------------------------------------
	@Override
	public boolean canBeIncreased(SkillValue value) {
		// A skill at 5 with 1 point left in its pool may rise to 6; at 6 it never rises.
		return value.getPoints()<MAX_RATING && getPointsLeft(value.getModifyable())>0;
	}

	//-------------------------------------------------------------------
	@Override
	public boolean canBeIncreased(SkillGroupValue value) {
		// Group ratings have the same cap of 6 and are paid from group points.
		return value.getPoints()<MAX_RATING && getPointsLeftSkillGroups()>0;
	}

	//-------------------------------------------------------------------
	@Override
	public boolean canBeDecreased(SkillValue value) {
		// Lowering is allowed down to 0 and never depends on the budget.
		return value.getPoints()>0;
	}

	//-------------------------------------------------------------------
	@Override
	public boolean canBeDecreased(SkillGroupValue value) {
		return value.getPoints()>0;
	}

	//-------------------------------------------------------------------
	@Override
	public boolean canBreakSkillGroup(SkillGroupValue value) {
		// Groups stay whole here.
		return false;
	}

	//-------------------------------------------------------------------
	@Override
	public SkillValue select(Skill skill) {
		// A refused selection is logged and returns null without firing an event.
		if (!canBeSelected(skill)) {
			logger.warn("Trying to select skill "+skill+" which cannot be selected");
			return null;
		}
		// The base class adds the skill; the event follows so that listeners see the new value.
		SkillValue val = super.select(skill);
		fireChange();
		return val;
	}

	//-------------------------------------------------------------------
	@Override
	public SkillValue selectKnowledgeOrLanguage(Skill skill, String customName) {
		return null;
	}

	//-------------------------------------------------------------------
	@Override
	public boolean increase(SkillValue value) {
		// Short-circuit order: the base increase runs only after the checks pass, and the event
		// fires only when both succeed.
		if (!canBeIncreased(value) || !super.increase(value))
			return false;
		fireChange();
		return true;
	}

	//-------------------------------------------------------------------
	@Override
	public boolean decrease(SkillValue value) {
		// Same order for lowering: check first, then the base change, then the event.
		if (!canBeDecreased(value) || !super.decrease(value))
			return false;
		fireChange();
		return true;
	}

	//-------------------------------------------------------------------
	public SkillGroupValue select(SkillGroup group) {
		// A refused group is logged and returns null without firing an event.
		if (!canBeSelected(group)) {
			logger.warn("Trying to select skill group "+group+" which cannot be selected");
			return null;
		}
		// A new group starts at rating 1, which immediately uses one group point.
		SkillGroupValue val = new SkillGroupValue(group, 1);
		model.addSkillGroup(val);
		// updateAvailable runs again because the model has just changed.
		updateAvailable();
		fireChange();
		return val;
	}

	//-------------------------------------------------------------------
	public boolean increase(SkillGroupValue value) {
		if (!canBeIncreased(value))
			return false;
		// Raises the value in place with no base call. The model already holds this object, so the
		// next getPointsLeftSkillGroups sees one point less.
		value.setPoints(value.getPoints()+1);
		fireChange();
		return true;
	}

}
