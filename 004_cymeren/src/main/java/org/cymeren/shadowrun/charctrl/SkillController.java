package org.cymeren.shadowrun.charctrl;

import java.util.List;

import org.cymeren.shadowrun.ShadowrunCharacter;
import org.cymeren.shadowrun.Skill;
import org.cymeren.shadowrun.SkillGroup;
import org.cymeren.shadowrun.SkillGroupValue;
import org.cymeren.shadowrun.SkillSpecialization;
import org.cymeren.shadowrun.SkillValue;

/**
 * Selects and raises skills of a character under the rules of a phase
 * (points at creation, karma in tuning and levelling).
 */
public interface SkillController {

	public ShadowrunCharacter getModel();

	/** Skills that may still be selected */
	public List<Skill> getAvailableSkills();

	public int getPointsLeftSkills();

	public int getPointsLeftSkillGroups();

	/** Open tasks, e.g. points still to spend */
	public List<String> getToDos();

	public boolean canBeSelected(Skill skill);

	public boolean canBeSelected(SkillGroup group);

	public boolean canBeSelected(SkillValue value, SkillSpecialization spec);

	public boolean canBeDeselected(SkillValue value);

	public boolean canBeDeselected(SkillValue value, SkillSpecialization spec);

	public boolean canBeDeselected(SkillGroupValue value);

	public boolean canBeIncreased(SkillValue value);

	public boolean canBeIncreased(SkillGroupValue value);

	public boolean canBeDecreased(SkillValue value);

	public boolean canBeDecreased(SkillGroupValue value);

	public boolean canBreakSkillGroup(SkillGroupValue value);

	/** @return the new value or null if it cannot be selected */
	public SkillValue select(Skill skill);

	/** Select a knowledge or language skill under a name of the player's */
	public SkillValue selectKnowledgeOrLanguage(Skill skill, String customName);

	public boolean increase(SkillValue value);

	/** Decreasing from 1 removes the skill */
	public boolean decrease(SkillValue value);

}
