/*
 * Lets the values of an existing character be entered as they are. Each setter writes straight
 * into the model and fires a BASE_DATA_CHANGED event, with no point or karma accounting and no
 * reset of dependent values. start must run first, because every other method uses the model it
 * stores.
 */
package org.cymeren.shadowrun.gen;

import java.util.List;

import org.cymeren.shadowrun.Attribute;
import org.cymeren.shadowrun.MagicOrResonanceType;
import org.cymeren.shadowrun.MetaType;
import org.cymeren.shadowrun.ShadowrunCharacter;
import org.cymeren.shadowrun.ShadowrunCore;
import org.cymeren.shadowrun.Skill;
import org.cymeren.shadowrun.SkillValue;
import org.cymeren.shadowrun.gen.event.GenerationEvent;
import org.cymeren.shadowrun.gen.event.GenerationEventDispatcher;
import org.cymeren.shadowrun.gen.event.GenerationEventType;

/**
 * Creation by typing in the values of an existing character, without
 * costs or limits.
 */
public class DirectInputCharacterGenerator extends GeneratorBase {

	//-------------------------------------------------------------------
	public DirectInputCharacterGenerator() {
		super("generator.direct");
	}

	//-------------------------------------------------------------------
	@Override
	public void start(ShadowrunCharacter model) {
		logger.debug("start "+model);
		this.model = model;
		// Attributes are only initialised when the set is empty, so a character that already has
		// attributes keeps them.
		if (model.getAttributes().isEmpty())
			model.initPrimaryAttributes();
	}

	//-------------------------------------------------------------------
	/** Without priorities every metatype and type may be chosen */
	public List<MetaType> getAvailableMetaTypes() {
		return ShadowrunCore.getMetaTypes();
	}
	public boolean isAvailable(MagicOrResonanceType type) {
		return true;
	}

	//-------------------------------------------------------------------
	public boolean selectMetaType(MetaType meta) {
		// Unlike the priority generator, this leaves attributes untouched when the metatype
		// changes.
		model.setMetatype(meta);
		GenerationEventDispatcher.fireEvent(new GenerationEvent(GenerationEventType.BASE_DATA_CHANGED, meta));
		return true;
	}

	//-------------------------------------------------------------------
	public boolean selectMagicOrResonance(MagicOrResonanceType type) {
		model.setMagicOrResonanceType(type);
		GenerationEventDispatcher.fireEvent(new GenerationEvent(GenerationEventType.BASE_DATA_CHANGED, type));
		return true;
	}

	//-------------------------------------------------------------------
	public void setAttribute(Attribute attr, int value) {
		// No check against the metatype minimum or maximum; the value is stored as given.
		model.getAttribute(attr).setPoints(value);
		GenerationEventDispatcher.fireEvent(new GenerationEvent(GenerationEventType.BASE_DATA_CHANGED, attr, value));
	}

	//-------------------------------------------------------------------
	/**
	 * @param value New rating; 0 removes the skill
	 */
	public void setSkill(Skill skill, int value) {
		SkillValue val = model.getSkillValue(skill);
		// An existing skill with 0 or less is removed, and an existing skill with a positive value
		// gets that rating. An absent skill with a positive value is added. An absent skill with 0
		// or less changes nothing, but the event still fires. For example, setSkill(s, 3) on a new
		// skill adds rating 3, and a later setSkill(s, 0) removes it.
		if (val!=null && value<=0)
			model.removeSkill(val);
		else if (val!=null)
			val.setPoints(value);
		else if (value>0)
			model.addSkill(new SkillValue(skill, value));
		GenerationEventDispatcher.fireEvent(new GenerationEvent(GenerationEventType.BASE_DATA_CHANGED, skill, value));
	}

}
