/*
 * Shared base of skill controllers. It works on the protected model, which must be set before any
 * method is called, and keeps available as the core skill list minus the character's skills.
 * select, increase and decrease change ratings by one step without costs, and they refresh
 * available whenever a skill enters or leaves the model.
 */
package org.cymeren.shadowrun.common;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.cymeren.shadowrun.ShadowrunCharacter;
import org.cymeren.shadowrun.ShadowrunCore;
import org.cymeren.shadowrun.Skill;
import org.cymeren.shadowrun.SkillValue;

/**
 * What all skill controllers share: the list of skills still available
 * and the plain changes of the model. Subclasses add the costs and limits.
 */
public abstract class CommonSkillController {

	private final static Logger logger = Logger.getLogger("shadowrun.common");

	protected ShadowrunCharacter model;
	protected List<Skill> available = new ArrayList<>();

	//-------------------------------------------------------------------
	/**
	 * Skills not yet selected, and not present by a skill group
	 */
	protected void updateAvailable() {
		available.clear();
		// getSkills(true) decides what counts as owned; the sorted core order carries over into
		// available.
		List<Skill> owned = model.getSkills(true);
		for (Skill skill : ShadowrunCore.getSkills())
			if (!owned.contains(skill))
				available.add(skill);
	}

	//-------------------------------------------------------------------
	public List<Skill> getAvailableSkills() {
		return new ArrayList<>(available);
	}

	//-------------------------------------------------------------------
	public SkillValue select(Skill skill) {
		if (model.getSkillValue(skill)!=null) {
			logger.warn("Skill "+skill+" already selected");
			return null;
		}
		SkillValue val = new SkillValue(skill, 1);
		model.addSkill(val);
		updateAvailable();
		return val;
	}

	//-------------------------------------------------------------------
	public boolean increase(SkillValue value) {
		// Identity check: only the exact SkillValue the model stores for that skill may change.
		// There is no upper limit here.
		if (model.getSkillValue(value.getModifyable())!=value)
			return false;
		value.setPoints(value.getPoints()+1);
		return true;
	}

	//-------------------------------------------------------------------
	public boolean decrease(SkillValue value) {
		if (model.getSkillValue(value.getModifyable())!=value || value.getPoints()<=0)
			return false;
		value.setPoints(value.getPoints()-1);
		// For example, a rating of 1 drops to 0, so the value is removed and the skill becomes
		// selectable again.
		if (value.getPoints()==0) {
			model.removeSkill(value);
			updateAvailable();
		}
		return true;
	}

}
