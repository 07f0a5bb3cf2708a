/*
 * Spends the template's skill points while a character is created and keeps the running balance in
 * pointsLeft. Each buying or selling method first checks its matching can method, edits the
 * SkillValue the character model hands back, adjusts pointsLeft, then fires a SKILL_CHANGED event
 * followed by a POINTS_LEFT_SKILLS event through the shared dispatcher. The balance is derived
 * from the model once, in the constructor, and afterwards only updated step by step, so skill
 * changes made outside this class do not show in it. Modifications add free levels that cost no
 * points.
 */
package org.cymeren.ubiquity.chargen;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.cymeren.ubiquity.GenerationTemplate;
import org.cymeren.ubiquity.Skill;
import org.cymeren.ubiquity.SkillSpecialization;
import org.cymeren.ubiquity.SkillValue;
import org.cymeren.ubiquity.UbiquityCharacter;
import org.cymeren.ubiquity.UbiquityRuleset;
import org.cymeren.ubiquity.charctrl.SkillController;
import org.cymeren.ubiquity.chargen.event.GenerationEvent;
import org.cymeren.ubiquity.chargen.event.GenerationEventDispatcher;
import org.cymeren.ubiquity.chargen.event.GenerationEventType;
import org.cymeren.ubiquity.modifications.SkillModification;

/**
 * Skills during generation: one skill point per level up to the template's
 * maximum, half a point per specialization of a learned skill.
 */
public class SkillGenerator implements SkillController {

	private static Logger logger = Logger.getLogger("ubiquity.chargen");

	/**
	 * Half a point per specialization, which is why the balance is a double.
	 */
	private final static double SPECIALIZATION_COST = 0.5;

	private UbiquityRuleset rules;
	private GenerationTemplate template;
	private UbiquityCharacter model;
	/**
	 * Template points minus levels and specialization costs already spent, so it moves in steps of
	 * 0.5 or 1.
	 */
	private double pointsLeft;

	//--------------------------------------------------------------------
	public SkillGenerator(GenerationTemplate template, UbiquityRuleset rules, UbiquityCharacter model) {
		this.template = template;
		this.rules    = rules;
		this.model    = model;
		// Starts from the template and subtracts what the model already holds; e.g. 20 points and
		// one skill at 3 with two specializations leaves 20 - (3 + 1.0) = 16.
		pointsLeft = template.getSkillPoints();
		for (SkillValue val : model.getSkills())
			pointsLeft -= val.getPoints() + SPECIALIZATION_COST*val.getSpecializations().size();
	}

	//--------------------------------------------------------------------
	private void firePoints() {
		GenerationEventDispatcher.fireEvent(new GenerationEvent(GenerationEventType.POINTS_LEFT_SKILLS, null, pointsLeft));
	}

	//--------------------------------------------------------------------
	public void changeTemplate(GenerationTemplate template) {
		// Identity check: choosing the same template again changes nothing and fires no event.
		if (this.template==template)
			return;
		// Shifts the balance by the difference between the templates, so points already spent stay
		// spent; e.g. moving from a 20-point to a 24-point template adds 4.
		pointsLeft += template.getSkillPoints() - this.template.getSkillPoints();
		this.template = template;
		firePoints();
	}

	//--------------------------------------------------------------------
	/**
	 * Free skill levels, e.g. from a talent
	 */
	public void addModification(SkillModification mod) {
		logger.debug("addModification "+mod);
		// The free levels are recorded on the character's value for the skill, and addSkill is
		// then called with it, as increase does, for a skill that may have had no bought points
		// yet.
		SkillValue val = model.getSkill(mod.getSkill());
		val.addModification(mod);
		model.addSkill(val);
		GenerationEventDispatcher.fireEvent(new GenerationEvent(GenerationEventType.SKILL_CHANGED, mod.getSkill(), val));
	}

	//--------------------------------------------------------------------
	public void removeModification(SkillModification mod) {
		logger.debug("removeModification "+mod);
		SkillValue val = model.getSkill(mod.getSkill());
		val.removeModification(mod);
		// The skill leaves the character only when neither bought points nor remaining free levels
		// hold it; getModifiedValue here already leaves out the modification just removed.
		if (val.getPoints()==0 && val.getModifiedValue()==0)
			model.removeSkill(val);
		GenerationEventDispatcher.fireEvent(new GenerationEvent(GenerationEventType.SKILL_CHANGED, mod.getSkill(), val));
	}

	//--------------------------------------------------------------------
	@Override
	public UbiquityRuleset getRuleset() {
		return rules;
	}

	//--------------------------------------------------------------------
	/**
	 * @return All skills except group skills, of which only the specializations are learned
	 */
	@Override
	public List<Skill> getAvailableSkills() {
		// Group skills are left out here, and canBeIncreased and getAvailableSpecializations
		// refuse them as well.
		List<Skill> ret = new ArrayList<Skill>();
		for (Skill skill : rules.getSkills())
			if (!skill.isGroup())
				ret.add(skill);
		return ret;
	}

	//--------------------------------------------------------------------
	@Override
	public double getPointsLeft() {
		return pointsLeft;
	}

	//--------------------------------------------------------------------
	private boolean isLearned(SkillValue val) {
		// Membership in the character's skill list tells a learned skill apart from a value that
		// getSkill returned but that is not in that list.
		return model.getSkills().contains(val);
	}

	//--------------------------------------------------------------------
	@Override
	public boolean canBeDecreased(Skill data) {
		// Only bought points can be taken back; free levels from modifications do not count here.
		return isLearned(model.getSkill(data)) && model.getSkill(data).getPoints()>0;
	}

	//--------------------------------------------------------------------
	@Override
	public boolean canBeIncreased(Skill data) {
		if (data.isGroup())
			return false;
		// Needs a whole point left and a level below the template's maximum; e.g. with a maximum
		// of 4 a skill at 3 may rise once more.
		return model.getSkill(data).getPoints()<template.getSkillMax() && pointsLeft>=1;
	}

	//--------------------------------------------------------------------
	@Override
	public int getIncreaseCost(SkillValue data) {
		// Each level costs one point during generation, whatever the current level.
		return 1;
	}

	//--------------------------------------------------------------------
	@Override
	public boolean increase(Skill data) {
		if (!canBeIncreased(data))
			return false;
		SkillValue val = model.getSkill(data);
		// The character's value is raised and addSkill is called so that a skill learned for the
		// first time ends up in the character's list.
		val.setPoints(val.getPoints()+1);
		model.addSkill(val);
		pointsLeft--;
		GenerationEventDispatcher.fireEvent(new GenerationEvent(GenerationEventType.SKILL_CHANGED, data, val));
		firePoints();
		return true;
	}

	//--------------------------------------------------------------------
	@Override
	public boolean decrease(Skill data) {
		if (!canBeDecreased(data))
			return false;
		SkillValue val = model.getSkill(data);
		val.setPoints(val.getPoints()-1);
		pointsLeft++;
		// Dropping to zero unlearns the skill, so its specializations are refunded at half a point
		// each and cleared; e.g. a skill at 1 with two specializations returns 1 + 1.0 = 2 points.
		if (val.getPoints()==0) {
			// Specializations go with the skill
			pointsLeft += SPECIALIZATION_COST*val.getSpecializations().size();
			val.getSpecializations().clear();
			model.removeSkill(val);
		}
		GenerationEventDispatcher.fireEvent(new GenerationEvent(GenerationEventType.SKILL_CHANGED, data, val));
		firePoints();
		return true;
	}

	//--------------------------------------------------------------------
	@Override
	public List<SkillSpecialization> getAvailableSpecializations(Skill data) {
		List<SkillSpecialization> ret = new ArrayList<SkillSpecialization>();
		if (data.isGroup())
			return ret;
		// Offers the skill's specializations that the character's value does not hold yet; a group
		// skill gets an empty list.
		for (SkillSpecialization spec : data.getSpecializations())
			if (!model.getSkill(data).getSpecializations().contains(spec))
				ret.add(spec);
		return ret;
	}

	//--------------------------------------------------------------------
	@Override
	public boolean canSelectSpecialization(SkillSpecialization data) {
		SkillValue val = model.getSkill(data.getSkill());
		// Needs the skill learned, the specialization still open and at least half a point left.
		return isLearned(val) && getAvailableSpecializations(data.getSkill()).contains(data)
				&& pointsLeft>=SPECIALIZATION_COST;
	}

	//--------------------------------------------------------------------
	@Override
	public boolean canDeselectSpecialization(SkillSpecialization data) {
		// Deselecting needs only that the specialization is held, since during generation it is
		// refunded straight into this balance.
		return model.getSkill(data.getSkill()).getSpecializations().contains(data);
	}

	//--------------------------------------------------------------------
	@Override
	public boolean selectSpecialization(SkillSpecialization spec) {
		if (!canSelectSpecialization(spec))
			return false;
		SkillValue val = model.getSkill(spec.getSkill());
		val.getSpecializations().add(spec);
		pointsLeft -= SPECIALIZATION_COST;
		GenerationEventDispatcher.fireEvent(new GenerationEvent(GenerationEventType.SKILL_CHANGED, spec.getSkill(), val));
		firePoints();
		return true;
	}

	//--------------------------------------------------------------------
	@Override
	public boolean deselectSpecialization(SkillSpecialization spec) {
		if (!canDeselectSpecialization(spec))
			return false;
		SkillValue val = model.getSkill(spec.getSkill());
		val.getSpecializations().remove(spec);
		pointsLeft += SPECIALIZATION_COST;
		GenerationEventDispatcher.fireEvent(new GenerationEvent(GenerationEventType.SKILL_CHANGED, spec.getSkill(), val));
		firePoints();
		return true;
	}

}
