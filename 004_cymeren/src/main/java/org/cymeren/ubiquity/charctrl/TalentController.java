package org.cymeren.ubiquity.charctrl;

import java.util.List;

import org.cymeren.ubiquity.Skill;
import org.cymeren.ubiquity.Talent;
import org.cymeren.ubiquity.TalentValue;

public interface TalentController extends Controller {

	public List<Talent> getAvailableTalents();

	/**
	 * @param skill Skill the talent is taken for (talents with skill options), else null
	 */
	public boolean canBeSelected(Talent data, Skill skill);

	/**
	 * Take the talent, or raise its level if already taken
	 * @param skill Skill the talent is taken for (talents with skill options), else null
	 */
	public TalentValue select(Talent data, Skill skill);

	/**
	 * Lower the level of the talent, or remove it at level 1
	 */
	public boolean deselect(TalentValue data);

}
