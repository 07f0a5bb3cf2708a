/*
 * Keeps one shared point budget for talents and resources during character generation, starting
 * from the template's talent points. Every talent level or resource level taken costs one point,
 * and every level given back refunds one. Talent levels also apply their modifications through the
 * parent generator, which decides whose requirements are met. After each change an event for the
 * changed item is fired, followed by one with the points left, so listeners can redraw.
 */
package org.cymeren.ubiquity.chargen;

import de.rpgframework.genericrpg.modification.Modification;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.cymeren.ubiquity.GenerationTemplate;
import org.cymeren.ubiquity.Resource;
import org.cymeren.ubiquity.ResourceValue;
import org.cymeren.ubiquity.Skill;
import org.cymeren.ubiquity.Talent;
import org.cymeren.ubiquity.TalentValue;
import org.cymeren.ubiquity.UbiquityCharacter;
import org.cymeren.ubiquity.UbiquityRuleset;
import org.cymeren.ubiquity.charctrl.ResourceController;
import org.cymeren.ubiquity.charctrl.TalentController;
import org.cymeren.ubiquity.chargen.event.GenerationEvent;
import org.cymeren.ubiquity.chargen.event.GenerationEventDispatcher;
import org.cymeren.ubiquity.chargen.event.GenerationEventType;
import org.cymeren.ubiquity.modifications.ModificationImpl;

/**
 * Talents and resources during generation share one pool of points:
 * one point per talent level or resource level.
 */
public class TalentAndResourceGenerator implements TalentController, ResourceController {

	private static Logger logger = Logger.getLogger("ubiquity.chargen");

	private UbiquityRuleset rules;
	private GenerationTemplate template;
	private UbiquityCharacter model;
	private CharacterGenerator parent;
	/**
	 * Points still to spend. After changeTemplate lowers the budget this may be negative, and
	 * nothing can then be taken until enough levels are given back.
	 */
	private int pointsLeft;

	//--------------------------------------------------------------------
	public TalentAndResourceGenerator(GenerationTemplate template, UbiquityRuleset rules, UbiquityCharacter model, CharacterGenerator parent) {
		this.template = template;
		this.rules    = rules;
		this.model    = model;
		this.parent   = parent;
		pointsLeft = template.getTalentPoints();
	}

	//--------------------------------------------------------------------
	private void changed(GenerationEventType type, Object key, Object value) {
		// Every change sends two events, first the changed item and then the current points left.
		GenerationEventDispatcher.fireEvent(new GenerationEvent(type, key, value));
		GenerationEventDispatcher.fireEvent(new GenerationEvent(GenerationEventType.POINTS_LEFT_TALENTS_RESOURCES, null, pointsLeft));
	}

	//--------------------------------------------------------------------
	public void changeTemplate(GenerationTemplate template) {
		if (this.template==template)
			return;
		// Shifts the budget by the difference between templates and keeps what was spent. With 4
		// left of 10, a 15-point template leaves 9; going from 15 to 10 with 2 left gives -3.
		// Passing the same template instance returns early and fires no event.
		pointsLeft += template.getTalentPoints() - this.template.getTalentPoints();
		this.template = template;
		GenerationEventDispatcher.fireEvent(new GenerationEvent(GenerationEventType.POINTS_LEFT_TALENTS_RESOURCES, null, pointsLeft));
	}

	//--------------------------------------------------------------------
	public int getPointsLeft() {
		return pointsLeft;
	}

	//--------------------------------------------------------------------
	static List<ModificationImpl> getModifications(Talent talent) {
		List<ModificationImpl> ret = new ArrayList<ModificationImpl>();
		// Each modification is cast, so a talent modification of any other class throws
		// ClassCastException.
		for (Modification mod : talent.getModifications())
			ret.add((ModificationImpl)mod);
		return ret;
	}

	//--------------------------------------------------------------------
	static TalentValue getTalentValue(UbiquityCharacter model, Talent talent, Skill skill) {
		// Talent and skill option are both matched by identity, so a talent taken for two skills
		// has two values. A null skill matches only values without a skill option.
		for (TalentValue val : model.getTalents())
			if (val.getTalent()==talent && val.getSkillOption()==skill)
				return val;
		return null;
	}

	//--------------------------------------------------------------------
	@Override
	public List<Talent> getAvailableTalents() {
		List<Talent> ret = new ArrayList<Talent>();
		for (Talent talent : rules.getTalents())
			if (parent.isRequirementMet(talent))
				ret.add(talent);
		return ret;
	}

	//--------------------------------------------------------------------
	@Override
	public boolean canBeSelected(Talent data, Skill skill) {
		// A point must be left and the parent must judge the talent's requirements met.
		if (pointsLeft<1 || !parent.isRequirementMet(data))
			return false;
		// Talents with skill options need one of them
		if (data.getSkillOptions().isEmpty()?(skill!=null):!data.getSkillOptions().contains(skill))
			return false;
		TalentValue val = getTalentValue(model, data, skill);
		// A new talent is allowed, but an owned one only below the talent's own level: a level-3
		// talent held at 2 can be raised once more, at 3 it cannot.
		return val==null || val.getLevel()<data.getLevel();
	}

	//--------------------------------------------------------------------
	@Override
	public TalentValue select(Talent data, Skill skill) {
		if (!canBeSelected(data, skill))
			return null;
		TalentValue val = getTalentValue(model, data, skill);
		if (val==null) {
			// The first selection creates the value at level 1; later ones raise it by one.
			val = new TalentValue(data, skill, 1);
			model.addTalent(val);
		} else
			val.setLevel(val.getLevel()+1);
		pointsLeft--;
		// Modifications are applied once per level gained, under the talent's name; deselect
		// undoes one set per level removed.
		parent.apply(data.getName(), getModifications(data));
		logger.debug("Selected "+val);
		changed(GenerationEventType.TALENT_CHANGED, data, val);
		return val;
	}

	//--------------------------------------------------------------------
	@Override
	public boolean deselect(TalentValue data) {
		// Only values the character holds are accepted; any other value changes nothing and
		// returns false.
		if (!model.getTalents().contains(data))
			return false;
		// One set of modifications is undone before lowering, mirroring the one set applied per
		// selected level.
		parent.undo(getModifications(data.getTalent()));
		if (data.getLevel()>1)
			data.setLevel(data.getLevel()-1);
		else
			model.removeTalent(data);
		pointsLeft++;
		// The event carries the value even when it has just been removed at level 1.
		changed(GenerationEventType.TALENT_CHANGED, data.getTalent(), data);
		return true;
	}

	//--------------------------------------------------------------------
	@Override
	public List<Resource> getAvailableResources() {
		// Every resource of the rules is offered, with no requirement filter as there is for
		// talents.
		return rules.getResources();
	}

	//--------------------------------------------------------------------
	@Override
	public boolean canBeSelected(Resource data) {
		// Only the budget counts; the resource itself is not checked.
		return pointsLeft>=1;
	}

	//--------------------------------------------------------------------
	@Override
	public ResourceValue select(Resource data) {
		if (!canBeSelected(data))
			return null;
		ResourceValue owned = model.getResource(data);
		// A BASE resource the character already holds is raised instead of added. increase spends
		// the point and fires the event itself, so this branch returns without doing either. Other
		// resources get a new value at level 1 each time, even when already held.
		if (data.getType()==Resource.Type.BASE && owned!=null) {
			increase(owned);
			return owned;
		}
		ResourceValue val = new ResourceValue(data, 1);
		model.addResource(val);
		pointsLeft--;
		changed(GenerationEventType.RESOURCE_CHANGED, data, val);
		return val;
	}

	//--------------------------------------------------------------------
	@Override
	public boolean canBeIncreased(ResourceValue data) {
		// Raising needs a point and a value the character holds.
		return pointsLeft>=1 && model.getResources().contains(data);
	}

	//--------------------------------------------------------------------
	@Override
	public boolean increase(ResourceValue data) {
		if (!canBeIncreased(data))
			return false;
		data.setPoints(data.getPoints()+1);
		pointsLeft--;
		changed(GenerationEventType.RESOURCE_CHANGED, data.getModifyable(), data);
		return true;
	}

	//--------------------------------------------------------------------
	@Override
	public boolean decrease(ResourceValue data) {
		if (!model.getResources().contains(data))
			return false;
		// The level drops by one and at 0 the value leaves the character. The point is still
		// refunded and the event fired with the removed value.
		data.setPoints(data.getPoints()-1);
		if (data.getPoints()==0)
			model.removeResource(data);
		pointsLeft++;
		changed(GenerationEventType.RESOURCE_CHANGED, data.getModifyable(), data);
		return true;
	}

}
