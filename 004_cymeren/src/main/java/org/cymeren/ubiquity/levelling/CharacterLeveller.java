/*
 * Spends experience on an existing character and records each purchase as a modification in the
 * session list, which the three inner controllers share through pay, refund and getLast. An
 * increase edits the model, calls pay to move experience from free to invested, and fires events.
 * A decrease finds the latest matching change of the session with getLast, reverses it and calls
 * refund. Talent and resource changes are matched through the raised map rather than by rule
 * element, so undoing hits the exact value that was raised. After updateHistory the session is
 * empty, so nothing from before can be decreased.
 */
package org.cymeren.ubiquity.levelling;

import de.rpgframework.genericrpg.modification.Modification;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.cymeren.ubiquity.Attribute;
import org.cymeren.ubiquity.AttributeValue;
import org.cymeren.ubiquity.Resource;
import org.cymeren.ubiquity.ResourceValue;
import org.cymeren.ubiquity.Skill;
import org.cymeren.ubiquity.SkillSpecialization;
import org.cymeren.ubiquity.SkillValue;
import org.cymeren.ubiquity.Talent;
import org.cymeren.ubiquity.TalentValue;
import org.cymeren.ubiquity.UbiquityCharacter;
import org.cymeren.ubiquity.UbiquityRuleset;
import org.cymeren.ubiquity.charctrl.AttributeController;
import org.cymeren.ubiquity.charctrl.CharGenMode;
import org.cymeren.ubiquity.charctrl.CharacterController;
import org.cymeren.ubiquity.charctrl.FlawController;
import org.cymeren.ubiquity.charctrl.ResourceController;
import org.cymeren.ubiquity.charctrl.SkillController;
import org.cymeren.ubiquity.charctrl.TalentController;
import org.cymeren.ubiquity.chargen.event.GenerationEvent;
import org.cymeren.ubiquity.chargen.event.GenerationEventDispatcher;
import org.cymeren.ubiquity.chargen.event.GenerationEventType;
import org.cymeren.ubiquity.modifications.AttributeModification;
import org.cymeren.ubiquity.modifications.ModificationImpl;
import org.cymeren.ubiquity.modifications.ModificationValueType;
import org.cymeren.ubiquity.modifications.ResourceModification;
import org.cymeren.ubiquity.modifications.SkillModification;
import org.cymeren.ubiquity.modifications.SpecializationModification;
import org.cymeren.ubiquity.modifications.TalentModification;
import org.cymeren.ubiquity.requirements.Requirement;

/**
 * Changes to a finished character, paid with experience:
 * attribute new rating x5, skill new rating x2, specialization 3,
 * talent or resource level 15. Only the changes of this session can be undone;
 * {@link #updateHistory()} writes them into the character's history.
 */
public class CharacterLeveller implements CharacterController {

	private static Logger logger = Logger.getLogger("ubiquity.level");

	/**
	 * Flat costs that do not depend on level, unlike the attribute and skill costs worked out in
	 * the inner controllers.
	 */
	private final static int COST_SPECIALIZATION = 3;
	private final static int COST_TALENT_RESOURCE = 15;

	private UbiquityRuleset ruleset;
	private UbiquityCharacter model;
	/**
	 * Purchases of this session in order; getLast walks it backwards so the most recent change is
	 * undone first.
	 */
	private List<ModificationImpl> session;
	/** The talent or resource value each talent or resource change of this session raised */
	private Map<ModificationImpl,Object> raised;

	private AttributeController attributes;
	private SkillController skills;
	private TalentAndResourceLeveller talentsAndResources;

	//--------------------------------------------------------------------
	public CharacterLeveller(UbiquityRuleset ruleset, UbiquityCharacter model) {
		this.ruleset = ruleset;
		this.model   = model;
		session = new ArrayList<ModificationImpl>();
		raised  = new HashMap<ModificationImpl,Object>();
		// The inner controllers are created once and share this object's model, session and
		// experience bookkeeping; the last one serves both the talent and the resource interface.
		attributes = new AttributeLeveller();
		skills     = new SkillLeveller();
		talentsAndResources = new TalentAndResourceLeveller();
	}

	//--------------------------------------------------------------------
	private void pay(ModificationImpl mod, int cost) {
		// Stamps cost and date on the change, records it and moves the cost from free to invested
		// experience; e.g. a talent at 50 free and 100 invested leaves 35 and 115.
		mod.setExpCost(cost);
		mod.setDate(new Date());
		session.add(mod);
		model.setExperienceFree(model.getExperienceFree()-cost);
		model.setExperienceInvested(model.getExperienceInvested()+cost);
		logger.info("Paid "+cost+" XP for "+mod);
		fireExperience();
	}

	//--------------------------------------------------------------------
	private void refund(ModificationImpl mod) {
		// Reverses pay with the cost stored on the change, so the refund equals what was paid even
		// where the cost for the current rating would now be different.
		session.remove(mod);
		model.setExperienceFree(model.getExperienceFree()+mod.getExpCost());
		model.setExperienceInvested(model.getExperienceInvested()-mod.getExpCost());
		fireExperience();
	}

	//--------------------------------------------------------------------
	private void fireExperience() {
		// Listeners receive both totals as a two-element array: free first, invested second.
		GenerationEventDispatcher.fireEvent(new GenerationEvent(GenerationEventType.EXPERIENCE_CHANGED, null,
				new int[]{model.getExperienceFree(), model.getExperienceInvested()}));
	}

	//--------------------------------------------------------------------
	/**
	 * @return The last change of this session that matches
	 */
	private <T extends ModificationImpl> T getLast(Class<T> cls, Object ref) {
		// Newest first, so with an attribute raised twice in this session the second raise is
		// found and undone before the first.
		for (int i=session.size()-1; i>=0; i--) {
			ModificationImpl mod = session.get(i);
			if (!cls.isInstance(mod))
				continue;
			// Attributes, skills and specializations match on the rule element by identity;
			// talents and resources match on the value stored in raised, since their changes name
			// only the rule element.
			if ((mod instanceof AttributeModification && ((AttributeModification)mod).getAttribute()==ref)
				|| (mod instanceof SkillModification && ((SkillModification)mod).getSkill()==ref)
				|| (mod instanceof SpecializationModification && ((SpecializationModification)mod).getSpecialization()==ref)
				|| (mod instanceof TalentModification && raised.get(mod)==ref)
				|| (mod instanceof ResourceModification && raised.get(mod)==ref))
				return cls.cast(mod);
		}
		return null;
	}

	//--------------------------------------------------------------------
	/**
	 * Add the changes of this session to the character's history
	 */
	public void updateHistory() {
		// Moves each change of the session into the history and empties the session; getLast then
		// finds nothing, so every decrease and deselect returns false.
		for (ModificationImpl mod : session)
			model.addToHistory(mod);
		session.clear();
	}

	public UbiquityCharacter getModel() { return model; }
	public CharGenMode getMode() { return CharGenMode.LEVELING; }
	public UbiquityRuleset getRuleset() { return ruleset; }
	public AttributeController getAttributeController() { return attributes; }
	public SkillController getSkillController() { return skills; }
	public TalentController getTalentController() { return talentsAndResources; }
	public ResourceController getResourceController() { return talentsAndResources; }
	/** Flaws are chosen at creation only */
	public FlawController getFlawController() { return null; }

	//--------------------------------------------------------------------
	@Override
	public void apply(Modification mod) {
		// Only attribute modifications take effect here; any other kind, such as those that come
		// with talents, is logged and skipped.
		if (mod instanceof AttributeModification)
			model.addModification((ModificationImpl)mod);
		else
			logger.warn("Don't know how to apply "+mod.getClass());
	}

	//--------------------------------------------------------------------
	@Override
	public void undo(Modification mod) {
		if (mod instanceof AttributeModification)
			model.removeModification((ModificationImpl)mod);
		else
			logger.warn("Don't know how to undo "+mod.getClass());
	}

	//--------------------------------------------------------------------
	@Override
	public boolean isRequirementMet(Talent data) {
		// Each requirement must hold; a talent without requirements is always met.
		for (Requirement req : data.getRequirements())
			if (!model.meetsRequirement(req))
				return false;
		return true;
	}

	//====================================================================
	private class AttributeLeveller implements AttributeController {

		public int getIncreaseCost(Attribute data) {
			// Costs five times the new rating; e.g. raising from 3 to 4 costs 20.
			return (model.getAttribute(data).getPoints()+1)*5;
		}
		public boolean canBeIncreased(Attribute data) {
			// Only primary attributes can be bought; secondary ones are calculated from them.
			return data.isPrimary() && getIncreaseCost(data)<=model.getExperienceFree();
		}
		public boolean canBeDecreased(Attribute data) {
			// Only attributes raised in this session can be lowered.
			return getLast(AttributeModification.class, data)!=null;
		}
		public int getPointsLeft() {
			return model.getExperienceFree();
		}
		public boolean increase(Attribute data) {
			if (!canBeIncreased(data))
				return false;
			AttributeValue val = model.getAttribute(data);
			// The cost is taken before the rating changes, since getIncreaseCost reads the current
			// rating.
			int cost = getIncreaseCost(data);
			val.setPoints(val.getPoints()+1);
			// The modification records the new rating.
			pay(new AttributeModification(data, val.getPoints()), cost);
			fireAttributes(data, val);
			return true;
		}
		public boolean decrease(Attribute data) {
			AttributeModification mod = getLast(AttributeModification.class, data);
			if (mod==null)
				return false;
			AttributeValue val = model.getAttribute(data);
			// Lowers by one and refunds what the matched change stored; e.g. a raise from 3 to 4
			// paid 20, and lowering it gives back 20.
			val.setPoints(val.getPoints()-1);
			refund(mod);
			fireAttributes(data, val);
			return true;
		}
		private void fireAttributes(Attribute data, AttributeValue val) {
			GenerationEventDispatcher.fireEvent(new GenerationEvent(GenerationEventType.ATTRIBUTE_CHANGED, data, val));
			// Every increase or decrease recalculates the secondary attributes and fires an event
			// for each, since they depend on the primary ones.
			for (AttributeValue sec : ruleset.getUtilities().calculateSecondaryAttributes(model))
				GenerationEventDispatcher.fireEvent(new GenerationEvent(GenerationEventType.ATTRIBUTE_CHANGED, sec.getAttribute(), sec));
		}
	}

	//====================================================================
	private class SkillLeveller implements SkillController {

		public UbiquityRuleset getRuleset() {
			return ruleset;
		}
		public List<Skill> getAvailableSkills() {
			List<Skill> ret = new ArrayList<Skill>();
			for (Skill skill : ruleset.getSkills())
				if (!skill.isGroup())
					ret.add(skill);
			return ret;
		}
		public double getPointsLeft() {
			return model.getExperienceFree();
		}
		public int getIncreaseCost(SkillValue data) {
			// Twice the new rating; e.g. 2 to 3 costs 6, and learning a skill from 0 costs 2.
			return (data.getPoints()+1)*2;
		}
		public boolean canBeIncreased(Skill data) {
			// Group skills are refused; no maximum applies here, only the free experience.
			return !data.isGroup() && getIncreaseCost(model.getSkill(data))<=model.getExperienceFree();
		}
		public boolean canBeDecreased(Skill data) {
			return getLast(SkillModification.class, data)!=null;
		}
		public boolean increase(Skill data) {
			if (!canBeIncreased(data))
				return false;
			SkillValue val = model.getSkill(data);
			// The cost is read before the points change; addSkill follows so that a newly learned
			// skill enters the character's list.
			int cost = getIncreaseCost(val);
			val.setPoints(val.getPoints()+1);
			model.addSkill(val);
			pay(new SkillModification(data, val.getPoints()), cost);
			GenerationEventDispatcher.fireEvent(new GenerationEvent(GenerationEventType.SKILL_CHANGED, data, val));
			return true;
		}
		public boolean decrease(Skill data) {
			SkillModification mod = getLast(SkillModification.class, data);
			if (mod==null)
				return false;
			SkillValue val = model.getSkill(data);
			val.setPoints(val.getPoints()-1);
			// At zero points the skill leaves the character.
			if (val.getPoints()==0)
				model.removeSkill(val);
			refund(mod);
			GenerationEventDispatcher.fireEvent(new GenerationEvent(GenerationEventType.SKILL_CHANGED, data, val));
			return true;
		}
		public List<SkillSpecialization> getAvailableSpecializations(Skill data) {
			List<SkillSpecialization> ret = new ArrayList<SkillSpecialization>();
			// The group check inside the loop leaves a group skill with an empty list.
			for (SkillSpecialization spec : data.getSpecializations())
				if (!data.isGroup() && !model.getSkill(data).getSpecializations().contains(spec))
					ret.add(spec);
			return ret;
		}
		public boolean canSelectSpecialization(SkillSpecialization data) {
			// The skill must have bought points, the specialization must still be open, and 3
			// experience must be free.
			return model.getSkill(data.getSkill()).getPoints()>0
					&& getAvailableSpecializations(data.getSkill()).contains(data)
					&& COST_SPECIALIZATION<=model.getExperienceFree();
		}
		public boolean canDeselectSpecialization(SkillSpecialization data) {
			return getLast(SpecializationModification.class, data)!=null;
		}
		public boolean selectSpecialization(SkillSpecialization spec) {
			if (!canSelectSpecialization(spec))
				return false;
			model.getSkill(spec.getSkill()).getSpecializations().add(spec);
			pay(new SpecializationModification(spec), COST_SPECIALIZATION);
			return true;
		}
		public boolean deselectSpecialization(SkillSpecialization spec) {
			SpecializationModification mod = getLast(SpecializationModification.class, spec);
			if (mod==null)
				return false;
			model.getSkill(spec.getSkill()).getSpecializations().remove(spec);
			refund(mod);
			return true;
		}
	}

	//====================================================================
	private class TalentAndResourceLeveller implements TalentController, ResourceController {

		public List<Talent> getAvailableTalents() {
			List<Talent> ret = new ArrayList<Talent>();
			// Only talents whose requirements the character meets are offered.
			for (Talent talent : ruleset.getTalents())
				if (isRequirementMet(talent))
					ret.add(talent);
			return ret;
		}
		private TalentValue getValue(Talent talent, Skill skill) {
			// A talent taken for different skill options gives separate values; talent and skill
			// option are both compared by identity, with null for talents that have no options.
			for (TalentValue val : model.getTalents())
				if (val.getTalent()==talent && val.getSkillOption()==skill)
					return val;
			return null;
		}
		public boolean canBeSelected(Talent data, Skill skill) {
			// Each talent level costs 15 experience and needs the talent's requirements.
			if (COST_TALENT_RESOURCE>model.getExperienceFree() || !isRequirementMet(data))
				return false;
			// Talents without skill options must be taken with null; the others only with one of
			// their options.
			if (data.getSkillOptions().isEmpty()?(skill!=null):!data.getSkillOptions().contains(skill))
				return false;
			TalentValue val = getValue(data, skill);
			// Allowed when the talent is new or below its maximum level; e.g. a talent of level 2
			// held at level 1 can be taken once more.
			return val==null || val.getLevel()<data.getLevel();
		}
		public TalentValue select(Talent data, Skill skill) {
			if (!canBeSelected(data, skill))
				return null;
			TalentValue val = getValue(data, skill);
			// A first selection adds the value at level 1; later ones raise its level.
			if (val==null) {
				val = new TalentValue(data, skill, 1);
				model.addTalent(val);
			} else
				val.setLevel(val.getLevel()+1);
			// The talent's own modifications are applied again with each level; apply acts on
			// attribute modifications only.
			for (Modification mod : data.getModifications())
				apply(mod);
			TalentModification mod = new TalentModification(ModificationValueType.RELATIVE, data, 1);
			// The value is recorded so that getLast can find this change from the TalentValue that
			// deselect receives.
			raised.put(mod, val);
			pay(mod, COST_TALENT_RESOURCE);
			GenerationEventDispatcher.fireEvent(new GenerationEvent(GenerationEventType.TALENT_CHANGED, data, val));
			return val;
		}
		public boolean deselect(TalentValue data) {
			TalentModification mod = getLast(TalentModification.class, data);
			if (mod==null)
				return false;
			// Reverses the talent's modifications once for this level, mirroring select.
			for (Modification tmod : data.getTalent().getModifications())
				undo(tmod);
			// A level above 1 drops by one; at level 1 the talent is removed.
			if (data.getLevel()>1)
				data.setLevel(data.getLevel()-1);
			else
				model.removeTalent(data);
			refund(mod);
			GenerationEventDispatcher.fireEvent(new GenerationEvent(GenerationEventType.TALENT_CHANGED, data.getTalent(), data));
			return true;
		}

		public List<Resource> getAvailableResources() {
			return ruleset.getResources();
		}
		public boolean canBeSelected(Resource data) {
			// Resources need only the 15 experience here, with no requirements or maximum.
			return COST_TALENT_RESOURCE<=model.getExperienceFree();
		}
		public ResourceValue select(Resource data) {
			if (!canBeSelected(data))
				return null;
			ResourceValue owned = model.getResource(data);
			// An owned BASE resource is raised instead of taken twice, so the character keeps one
			// value per BASE resource; an INSTANCE resource gets a new value each time.
			if (data.getType()==Resource.Type.BASE && owned!=null) {
				increase(owned);
				return owned;
			}
			// The new value starts at level 1 and is recorded in raised so that decrease can find
			// its change.
			ResourceValue val = new ResourceValue(data, 1);
			model.addResource(val);
			ResourceModification mod = new ResourceModification(data, 1, null);
			raised.put(mod, val);
			pay(mod, COST_TALENT_RESOURCE);
			GenerationEventDispatcher.fireEvent(new GenerationEvent(GenerationEventType.RESOURCE_CHANGED, data, val));
			return val;
		}
		public boolean canBeIncreased(ResourceValue data) {
			// Only values the character holds can be raised.
			return COST_TALENT_RESOURCE<=model.getExperienceFree() && model.getResources().contains(data);
		}
		public boolean increase(ResourceValue data) {
			if (!canBeIncreased(data))
				return false;
			data.setPoints(data.getPoints()+1);
			ResourceModification mod = new ResourceModification(data.getModifyable(), 1, null);
			raised.put(mod, data);
			pay(mod, COST_TALENT_RESOURCE);
			GenerationEventDispatcher.fireEvent(new GenerationEvent(GenerationEventType.RESOURCE_CHANGED, data.getModifyable(), data));
			return true;
		}
		public boolean decrease(ResourceValue data) {
			// Only levels bought in this session on this very value can be removed.
			ResourceModification mod = getLast(ResourceModification.class, data);
			if (mod==null)
				return false;
			data.setPoints(data.getPoints()-1);
			// At zero the resource leaves the character.
			if (data.getPoints()==0)
				model.removeResource(data);
			refund(mod);
			GenerationEventDispatcher.fireEvent(new GenerationEvent(GenerationEventType.RESOURCE_CHANGED, data.getModifyable(), data));
			return true;
		}
	}

}
