/*
 * Runs creation by the priority table in two phases. In the points phase each PriorityType holds
 * one Priority, and applyPriorities derives nuyen, skill points, magic ratings and the allowed
 * metatype and magic type from them. Attributes count points as rating minus minimum, and spells
 * are free up to the count for the magic priority. startTuningMode fixes all of these choices,
 * swaps in a karma skill controller, and makes further attribute raises and extra spells cost
 * karma. start must come first.
 */
package org.cymeren.shadowrun.gen;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.cymeren.shadowrun.Attribute;
import org.cymeren.shadowrun.AttributeValue;
import org.cymeren.shadowrun.MagicOrResonanceType;
import org.cymeren.shadowrun.MetaType;
import org.cymeren.shadowrun.ShadowrunCharacter;
import org.cymeren.shadowrun.ShadowrunCore;
import org.cymeren.shadowrun.Spell;
import org.cymeren.shadowrun.SpellValue;
import org.cymeren.shadowrun.charctrl.CharGenMode;
import org.cymeren.shadowrun.charctrl.SkillController;
import org.cymeren.shadowrun.charctrl.SpellController;
import org.cymeren.shadowrun.gen.event.GenerationEvent;
import org.cymeren.shadowrun.gen.event.GenerationEventDispatcher;
import org.cymeren.shadowrun.gen.event.GenerationEventType;
import org.cymeren.shadowrun.levelling.KarmaSkillController;

/**
 * Creation with the priority table: the priorities A to E are spread over
 * metatype, attributes, magic or resonance, skills and resources. After
 * that, in tuning mode, the starting karma is spent.
 */
public class PriorityCharacterGenerator extends GeneratorBase implements SpellController {

	/* Columns of the priority table (A to E) that are the same for all */
	public final static int[] ATTRIBUTE_POINTS  = {24, 20, 16, 14, 12};
	/**
	 * Each table is indexed by Priority.ordinal(), with A as 0: skills at priority C read index 2,
	 * giving 28 skill points and 2 skill group points.
	 */
	public final static int[] SKILL_POINTS      = {46, 36, 28, 22, 18};
	public final static int[] SKILLGROUP_POINTS = {10,  5,  2,  0,  0};
	public final static int[] RESOURCES         = {450000, 275000, 140000, 50000, 6000};
	/** Spells magicians and mystic adepts get from the magic priority */
	public final static int[] FREE_SPELLS       = {10,  7,  5,  0,  0};
	/**
	 * start loads this into free karma and sets invested karma back to 0.
	 */
	public final static int   START_KARMA = 25;
	public final static int   KARMA_PER_SPELL = 5;
	/** Karma for an attribute is 5 x the new rating */
	public final static int   KARMA_PER_ATTRIBUTE_RATING = 5;

	/**
	 * Holds one Priority per PriorityType. start fills it as a permutation and setPriority only
	 * swaps, so each Priority stays with one type.
	 */
	private Map<PriorityType, Priority> priorities;
	/**
	 * The points controller survives tuning: applyPriorities and getToDos still use it after
	 * skills has moved to karma.
	 */
	private PrioritySkillController pointSkills;
	private SkillController skills;
	private boolean tuning;

	//-------------------------------------------------------------------
	public PriorityCharacterGenerator() {
		super("generator.priority");
	}

	//-------------------------------------------------------------------
	/**
	 * Begin with priorities A to E in the order of the columns, a mundane human
	 */
	@Override
	public void start(ShadowrunCharacter model) {
		logger.debug("start "+model);
		this.model  = model;
		tuning      = false;
		priorities  = new EnumMap<>(PriorityType.class);
		// The n-th PriorityType gets the n-th Priority, so the first column starts at A; this
		// needs no more PriorityType constants than Priority has.
		for (PriorityType type : PriorityType.values())
			priorities.put(type, Priority.values()[type.ordinal()]);
		if (model.getAttributes().isEmpty())
			model.initPrimaryAttributes();
		// Karma is reset on every start, whatever was spent before.
		model.setKarmaFree(START_KARMA);
		model.setKarmaInvested(0);
		pointSkills = new PrioritySkillController(model);
		skills      = pointSkills;
		// Human and mundane are set before resetAttributes, whose minima come from the metatype,
		// and before applyPriorities, which checks both against the priorities.
		model.setMetatype(ShadowrunCore.getMetaType("human"));
		model.setMagicOrResonanceType(MagicOrResonanceType.MUNDANE);
		resetAttributes();
		applyPriorities();
	}

	//-------------------------------------------------------------------
	/**
	 * @return Points controller before tuning, karma controller afterwards
	 */
	public SkillController getSkillController() {
		return skills;
	}

	//-------------------------------------------------------------------
	public boolean isTuningMode() {
		return tuning;
	}

	//-------------------------------------------------------------------
	public Priority getPriority(PriorityType type) {
		return priorities.get(type);
	}

	//-------------------------------------------------------------------
	/**
	 * Give a column a priority. The column that had it gets the priority
	 * the changed column had before.
	 */
	public void setPriority(PriorityType type, Priority prio) {
		if (tuning)
			throw new IllegalStateException("Priorities are fixed in tuning mode");
		// Swap example: METATYPE is at A and SKILLS at C. setPriority(METATYPE, C) keeps old = A,
		// gives SKILLS the A, and then gives METATYPE the C. Choosing the priority a column
		// already has changes nothing.
		Priority old = priorities.get(type);
		for (PriorityType other : PriorityType.values())
			if (priorities.get(other)==prio)
				priorities.put(other, old);
		priorities.put(type, prio);
		logger.debug("Priorities now "+priorities);
		// Every change derives the dependent values again, which also resets magic and resonance
		// and sets new skill point totals.
		applyPriorities();
	}

	//-------------------------------------------------------------------
	private void applyPriorities() {
		// A negative special attribute count means the metatype is not offered at this priority;
		// falling back to human also sets attributes to the human minima.
		if (model.getMetatype().getSpecialAttributePoints(getPriority(PriorityType.METATYPE))<0) {
			logger.info(model.getMetatype()+" not available at "+getPriority(PriorityType.METATYPE)+" - use human");
			model.setMetatype(ShadowrunCore.getMetaType("human"));
			resetAttributes();
		}
		// When the magic priority no longer allows the type, mundane replaces it, and spells are
		// dropped unless mundane uses spells.
		if (!model.getMagicOrResonanceType().isAvailable(getPriority(PriorityType.MAGIC))) {
			logger.info(model.getMagicOrResonanceType()+" not available at "+getPriority(PriorityType.MAGIC)+" - use mundane");
			model.setMagicOrResonanceType(MagicOrResonanceType.MUNDANE);
			dropSpellsIfUnused();
		}
		// This runs on every call, so magic or resonance bought with special points is lost
		// whenever any priority changes.
		resetMagic();
		model.setNuyen(RESOURCES[getPriority(PriorityType.RESOURCES).ordinal()]);
		pointSkills.setPoints(
				SKILL_POINTS[getPriority(PriorityType.SKILLS).ordinal()],
				SKILLGROUP_POINTS[getPriority(PriorityType.SKILLS).ordinal()]);
		GenerationEventDispatcher.fireEvent(new GenerationEvent(GenerationEventType.BASE_DATA_CHANGED, null));
	}

	//-------------------------------------------------------------------
	/** Primary attributes and edge to the minimum of the metatype */
	private void resetAttributes() {
		// Points spent on primary attributes and edge are handed back, because each rating returns
		// to its minimum.
		for (Attribute attr : Attribute.primaryValues())
			model.getAttribute(attr).setPoints(model.getMetatype().getMinimum(attr));
		model.getAttribute(Attribute.EDGE).setPoints(model.getMetatype().getMinimum(Attribute.EDGE));
	}

	//-------------------------------------------------------------------
	/** Magic and resonance to what the magic priority grants */
	private void resetMagic() {
		// Only the attribute of the chosen type gets a rating from the magic priority; the other
		// goes to 0.
		model.getAttribute(Attribute.MAGIC).setPoints(getMinimum(Attribute.MAGIC));
		model.getAttribute(Attribute.RESONANCE).setPoints(getMinimum(Attribute.RESONANCE));
	}

	//-------------------------------------------------------------------
	private void dropSpellsIfUnused() {
		// Types that use spells keep them; otherwise every known spell is removed, and listeners
		// learn that the available spells changed.
		if (model.getMagicOrResonanceType().usesSpells())
			return;
		for (SpellValue val : model.getSpells())
			model.removeSpell(val);
		GenerationEventDispatcher.fireEvent(new GenerationEvent(GenerationEventType.SPELLS_AVAILABLE_CHANGED, null));
	}

	//-------------------------------------------------------------------
	public List<MetaType> getAvailableMetaTypes() {
		List<MetaType> ret = new ArrayList<>();
		for (MetaType meta : ShadowrunCore.getMetaTypes())
			if (meta.getSpecialAttributePoints(getPriority(PriorityType.METATYPE))>=0)
				ret.add(meta);
		return ret;
	}

	//-------------------------------------------------------------------
	public boolean selectMetaType(MetaType meta) {
		// Refused in tuning and for metatypes not offered; a valid choice resets attributes to the
		// new minima.
		if (tuning || !getAvailableMetaTypes().contains(meta))
			return false;
		model.setMetatype(meta);
		resetAttributes();
		GenerationEventDispatcher.fireEvent(new GenerationEvent(GenerationEventType.BASE_DATA_CHANGED, meta));
		return true;
	}

	//-------------------------------------------------------------------
	public boolean isAvailable(MagicOrResonanceType type) {
		return type.isAvailable(getPriority(PriorityType.MAGIC));
	}

	//-------------------------------------------------------------------
	public boolean selectMagicOrResonance(MagicOrResonanceType type) {
		// After the type changes, magic ratings are reset and spells are dropped if the new type
		// uses none, before the two events fire.
		if (tuning || !isAvailable(type))
			return false;
		model.setMagicOrResonanceType(type);
		resetMagic();
		dropSpellsIfUnused();
		GenerationEventDispatcher.fireEvent(new GenerationEvent(GenerationEventType.SPELLS_AVAILABLE_CHANGED, type));
		GenerationEventDispatcher.fireEvent(new GenerationEvent(GenerationEventType.BASE_DATA_CHANGED, type));
		return true;
	}

	//-------------------------------------------------------------------
	private int getMinimum(Attribute attr) {
		MagicOrResonanceType magic = model.getMagicOrResonanceType();
		// For magic and resonance the minimum is the chosen type's rating at the magic priority,
		// or 0 for the attribute it does not use.
		if (attr==Attribute.MAGIC || attr==Attribute.RESONANCE)
			return (magic.getAttribute()==attr)?magic.getRating(getPriority(PriorityType.MAGIC)):0;
		return model.getMetatype().getMinimum(attr);
	}

	//-------------------------------------------------------------------
	private int getMaximum(Attribute attr) {
		// Magic or resonance may reach 6 only for the attribute of the chosen type; the other is
		// capped at 0.
		if (attr==Attribute.MAGIC || attr==Attribute.RESONANCE)
			return (model.getMagicOrResonanceType().getAttribute()==attr)?6:0;
		return model.getMetatype().getMaximum(attr);
	}

	//-------------------------------------------------------------------
	private int getPointsSpent(Attribute attr) {
		// For example, a minimum of 2 and a rating of 5 count as 3 points spent.
		return model.getAttributeValue(attr)-getMinimum(attr);
	}

	//-------------------------------------------------------------------
	public int getPointsLeftAttributes() {
		// For example, attribute priority B grants 20; with 3 and 2 spent, 15 are left. Lowering
		// the priority afterwards can make this negative, since ratings are not reset, and
		// getToDos then reports it.
		int left = ATTRIBUTE_POINTS[getPriority(PriorityType.ATTRIBUTE).ordinal()];
		for (Attribute attr : Attribute.primaryValues())
			left -= getPointsSpent(attr);
		return left;
	}

	//-------------------------------------------------------------------
	/** Points for edge, magic and resonance, from the metatype priority */
	public int getPointsLeftSpecialAttributes() {
		// Magic and resonance count only the part above the magic priority's grant, so that grant
		// costs no special points.
		return model.getMetatype().getSpecialAttributePoints(getPriority(PriorityType.METATYPE))
				- getPointsSpent(Attribute.EDGE)
				- getPointsSpent(Attribute.MAGIC)
				- getPointsSpent(Attribute.RESONANCE);
	}

	//-------------------------------------------------------------------
	private static boolean isPointAttribute(Attribute attr) {
		return attr.isPrimary() || attr==Attribute.EDGE || attr==Attribute.MAGIC || attr==Attribute.RESONANCE;
	}

	//-------------------------------------------------------------------
	private int getPointsLeft(Attribute attr) {
		return attr.isPrimary()?getPointsLeftAttributes():getPointsLeftSpecialAttributes();
	}

	//-------------------------------------------------------------------
	/**
	 * Before tuning an increase costs a point, in tuning mode karma
	 */
	public boolean canBeIncreased(Attribute attr) {
		if (!isPointAttribute(attr))
			return false;
		int value = model.getAttributeValue(attr);
		if (value>=getMaximum(attr))
			return false;
		// Karma cost is 5 times the new rating, so raising from 3 to 4 needs 20 free karma.
		if (tuning)
			return model.getKarmaFree() >= KARMA_PER_ATTRIBUTE_RATING*(value+1);
		return getPointsLeft(attr)>0;
	}

	//-------------------------------------------------------------------
	/**
	 * Only points can be given back; karma spent in tuning stays
	 */
	public boolean canBeDecreased(Attribute attr) {
		// Not at or below the minimum, and never in tuning, so karma is never refunded.
		return !tuning && isPointAttribute(attr) && model.getAttributeValue(attr)>getMinimum(attr);
	}

	//-------------------------------------------------------------------
	public boolean increase(Attribute attr) {
		if (!canBeIncreased(attr)) {
			logger.warn("Trying to increase "+attr+" which cannot be increased");
			return false;
		}
		AttributeValue val = model.getAttribute(attr);
		val.setPoints(val.getPoints()+1);
		if (tuning) {
			// The rating was raised just above, so getPoints already gives the new rating, the
			// same value+1 that canBeIncreased checked.
			int cost = KARMA_PER_ATTRIBUTE_RATING*val.getPoints();
			model.setKarmaFree(model.getKarmaFree()-cost);
			model.setKarmaInvested(model.getKarmaInvested()+cost);
			GenerationEventDispatcher.fireEvent(new GenerationEvent(GenerationEventType.EXPERIENCE_CHANGED, attr));
		} else
			GenerationEventDispatcher.fireEvent(new GenerationEvent(GenerationEventType.BASE_DATA_CHANGED, attr, getPointsLeft(attr)));
		return true;
	}

	//-------------------------------------------------------------------
	public boolean decrease(Attribute attr) {
		if (!canBeDecreased(attr)) {
			logger.warn("Trying to decrease "+attr+" which cannot be decreased");
			return false;
		}
		AttributeValue val = model.getAttribute(attr);
		val.setPoints(val.getPoints()-1);
		GenerationEventDispatcher.fireEvent(new GenerationEvent(GenerationEventType.BASE_DATA_CHANGED, attr, getPointsLeft(attr)));
		return true;
	}

	//-------------------------------------------------------------------
	/**
	 * Points still to spend, or overspent
	 */
	public List<String> getToDos() {
		List<String> ret = new ArrayList<>();
		if (tuning)
			return ret;
		if (getPointsLeftAttributes()!=0)
			ret.add(getPointsLeftAttributes()+" attribute points left");
		if (getPointsLeftSpecialAttributes()!=0)
			ret.add(getPointsLeftSpecialAttributes()+" special attribute points left");
		if (getFreeSpellsLeft()!=0)
			ret.add(getFreeSpellsLeft()+" free spells left");
		ret.addAll(pointSkills.getToDos());
		return ret;
	}

	//-------------------------------------------------------------------
	/**
	 * Priorities, metatype, attribute and skill points are settled; the
	 * remaining starting karma is spent from now on.
	 */
	public void startTuningMode() {
		// Open tasks are only logged; unspent or overspent points do not block tuning.
		logger.info("start tuning mode - open: "+getToDos());
		tuning = true;
		// From now on skill changes go through a karma controller, which getSkillController
		// returns instead of the points one.
		skills = new KarmaSkillController(model, CharGenMode.CREATING);
		GenerationEventDispatcher.fireEvent(new GenerationEvent(GenerationEventType.EXPERIENCE_CHANGED, null));
	}

	//-------------------------------------------------------------------
	/**
	 * @return Spells still free from the magic priority (may be negative)
	 */
	public int getFreeSpellsLeft() {
		MagicOrResonanceType type = model.getMagicOrResonanceType();
		// Only magicians and mystic adepts get free spells; other types report 0.
		if (type!=MagicOrResonanceType.MAGICIAN && type!=MagicOrResonanceType.MYSTIC_ADEPT)
			return 0;
		// For example, magic priority B grants 7; with 3 spells known, 4 are left. Lowering the
		// priority later can make this negative.
		return FREE_SPELLS[getPriority(PriorityType.MAGIC).ordinal()] - model.getSpells().size();
	}

	//-------------------------------------------------------------------
	@Override
	public Collection<Spell> getAvailableSpells() {
		List<Spell> ret = new ArrayList<>();
		if (!model.getMagicOrResonanceType().usesSpells())
			return ret;
		// SpellValue equality compares the spell by reference, so this skips spells the character
		// already knows; the order follows the sorted core list.
		for (Spell spell : ShadowrunCore.getSpells())
			if (!model.getSpells().contains(new SpellValue(spell)))
				ret.add(spell);
		return ret;
	}

	//-------------------------------------------------------------------
	@Override
	public Collection<Spell> getAvailableSpells(Spell.Category category) {
		List<Spell> ret = new ArrayList<>();
		for (Spell spell : getAvailableSpells())
			if (spell.getCategory()==category)
				ret.add(spell);
		return ret;
	}

	//-------------------------------------------------------------------
	/**
	 * The free spells first; when they are used up, in tuning mode, karma
	 */
	@Override
	public SpellValue select(Spell spell) {
		if (spell==null || !getAvailableSpells().contains(spell))
			return null;
		boolean free = getFreeSpellsLeft()>0;
		// Without a free spell, selection needs tuning mode and at least 5 free karma; before
		// tuning it is refused.
		if (!free && (!tuning || model.getKarmaFree()<KARMA_PER_SPELL))
			return null;
		SpellValue val = new SpellValue(spell);
		model.addSpell(val);
		if (!free) {
			// For example, with no free spell left and 7 free karma, the spell leaves 2 karma free
			// and adds 5 to invested.
			model.setKarmaFree(model.getKarmaFree()-KARMA_PER_SPELL);
			model.setKarmaInvested(model.getKarmaInvested()+KARMA_PER_SPELL);
			GenerationEventDispatcher.fireEvent(new GenerationEvent(GenerationEventType.EXPERIENCE_CHANGED, spell));
		}
		GenerationEventDispatcher.fireEvent(new GenerationEvent(GenerationEventType.SPELLS_AVAILABLE_CHANGED, spell));
		return val;
	}

	//-------------------------------------------------------------------
	/**
	 * Only free spells can be given back
	 */
	@Override
	public boolean deselect(SpellValue value) {
		// Refused in tuning, so spells can only be given back while all of them are free ones.
		if (tuning || value==null || !model.getSpells().contains(value))
			return false;
		model.removeSpell(value);
		GenerationEventDispatcher.fireEvent(new GenerationEvent(GenerationEventType.SPELLS_AVAILABLE_CHANGED, value));
		return true;
	}

}
