/*
 * Declares the skill operations a character UI calls: list the skills and specializations on
 * offer, ask whether a change is allowed, then apply it. Each check method (canBeIncreased,
 * canBeDecreased, canSelectSpecialization, canDeselectSpecialization) pairs with an action method
 * that reports success as a boolean, so callers can enable controls before acting. Points left is
 * a double, while the cost of an increase is an int taken per SkillValue rather than per Skill.
 */
package org.cymeren.ubiquity.charctrl;

import java.util.List;

import org.cymeren.ubiquity.Skill;
import org.cymeren.ubiquity.SkillSpecialization;
import org.cymeren.ubiquity.SkillValue;
import org.cymeren.ubiquity.UbiquityRuleset;

public interface SkillController extends Controller {

	/**
	 * Exposes the rule set this controller works against.
	 */
	public UbiquityRuleset getRuleset();

	//--------------------------------------------------------------------
	public List<Skill> getAvailableSkills();

	//--------------------------------------------------------------------
	/**
	 * Points left for selecting skills
	 */
	public double getPointsLeft();

	//-------------------------------------------------------------------
	public boolean canBeDecreased(Skill data);

	//-------------------------------------------------------------------
	public boolean canBeIncreased(Skill data);

	//--------------------------------------------------------------------
	public int getIncreaseCost(SkillValue data);

	//--------------------------------------------------------------------
	public boolean increase(Skill data);

	//--------------------------------------------------------------------
	public boolean decrease(Skill data);

	//--------------------------------------------------------------------
	public List<SkillSpecialization> getAvailableSpecializations(Skill data);

	//--------------------------------------------------------------------
	public boolean canSelectSpecialization(SkillSpecialization data);

	//--------------------------------------------------------------------
	public boolean canDeselectSpecialization(SkillSpecialization data);

	//--------------------------------------------------------------------
	public boolean selectSpecialization(SkillSpecialization spec);

	//--------------------------------------------------------------------
	public boolean deselectSpecialization(SkillSpecialization spec);

}// SkillController
