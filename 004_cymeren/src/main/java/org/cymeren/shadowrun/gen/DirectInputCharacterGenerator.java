package org.cymeren.shadowrun.gen;

import de.rpgframework.RulePlugin;

import java.util.PropertyResourceBundle;

import org.apache.log4j.Logger;
import org.cymeren.shadowrun.Attribute;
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
public class DirectInputCharacterGenerator implements CharacterGenerator {

	private final static Logger logger = Logger.getLogger("shadowrun.gen");

	private PropertyResourceBundle i18n;
	private PropertyResourceBundle i18nHelp;
	private RulePlugin<ShadowrunCharacter> plugin;

	private ShadowrunCharacter model;

	//-------------------------------------------------------------------
	public void setResourceBundle(PropertyResourceBundle i18n) {
		this.i18n = i18n;
	}

	//-------------------------------------------------------------------
	public void setHelpResourceBundle(PropertyResourceBundle i18nHelp) {
		this.i18nHelp = i18nHelp;
	}

	//-------------------------------------------------------------------
	public void setPlugin(RulePlugin<ShadowrunCharacter> plugin) {
		this.plugin = plugin;
	}

	//-------------------------------------------------------------------
	@Override
	public String getName() {
		return ShadowrunCore.getI18nResources().getString("generator.direct");
	}

	//-------------------------------------------------------------------
	public String toString() {
		return getName();
	}

	//-------------------------------------------------------------------
	@Override
	public void start(ShadowrunCharacter model) {
		logger.debug("start "+model);
		this.model = model;
		if (model.getAttributes().isEmpty())
			model.initPrimaryAttributes();
	}

	//-------------------------------------------------------------------
	@Override
	public ShadowrunCharacter getModel() {
		return model;
	}

	//-------------------------------------------------------------------
	public void setAttribute(Attribute attr, int value) {
		model.getAttribute(attr).setPoints(value);
		GenerationEventDispatcher.fireEvent(new GenerationEvent(GenerationEventType.BASE_DATA_CHANGED, attr, value));
	}

	//-------------------------------------------------------------------
	/**
	 * @param value New rating; 0 removes the skill
	 */
	public void setSkill(Skill skill, int value) {
		SkillValue val = model.getSkillValue(skill);
		if (val!=null && value<=0)
			model.removeSkill(val);
		else if (val!=null)
			val.setPoints(value);
		else if (value>0)
			model.addSkill(new SkillValue(skill, value));
		GenerationEventDispatcher.fireEvent(new GenerationEvent(GenerationEventType.BASE_DATA_CHANGED, skill, value));
	}

}
