/*
 * Coordinates character creation by owning one generator per area, for attributes, skills, talents
 * with resources, and flaws, all working on the same character model. All four generators start
 * from the ruleset's default template. setTemplate pushes a new template to the attribute, skill
 * and talent/resource generators before firing TEMPLATE_CHANGED. Modifications are routed by type:
 * attribute and skill modifications go to their generators, and anything else is rejected.
 * canBeFinished reports whether the required choices are made and every pool is spent; generate
 * then grants a starting-experience reward, but only while the model holds no rewards.
 */
package org.cymeren.ubiquity.chargen;

import de.rpgframework.genericrpg.modification.Modification;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;
import org.cymeren.ubiquity.Archetype;
import org.cymeren.ubiquity.GenerationTemplate;
import org.cymeren.ubiquity.Motivation;
import org.cymeren.ubiquity.RewardImpl;
import org.cymeren.ubiquity.Talent;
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
import org.cymeren.ubiquity.modifications.ModificationChoice;
import org.cymeren.ubiquity.modifications.ModificationImpl;
import org.cymeren.ubiquity.modifications.SkillModification;
import org.cymeren.ubiquity.requirements.Requirement;

/**
 * This class guides the user through the process of character generation
 * using player selected 'generation points'.
 *
 */
public class CharacterGenerator implements CharacterController {
	
	private static Logger logger = Logger.getLogger("ubiquity.chargen");
	
	/**
	 * Localized labels; the starting-experience reward text is built from it in generate.
	 */
	private static PropertyResourceBundle CORE = (PropertyResourceBundle) ResourceBundle.getBundle("i18n/ubiquity_core");

	private UbiquityRuleset rules;
	private AttributeGenerator attributes;
	private SkillGenerator skills;
	private TalentAndResourceGenerator talentsAndResources;
	private FlawController flaws;
	private UbiquityCharacter model;
	private GenerationTemplate template;

	//-------------------------------------------------------------------
	public CharacterGenerator(UbiquityRuleset rulebase, UbiquityCharacter data) {
		this.model = data;
		this.rules = rulebase;
		// Checked before any use of rules, so a missing ruleset fails here instead of deep inside
		// a sub-generator.
		if (this.rules==null)
			throw new NullPointerException("No ruleset given");

		// Maps a choice modification to the options picked for it; undo(Collection) looks entries
		// up here to reverse the picked options.
		choices = new HashMap<ModificationChoice, ModificationImpl[]>();

		template = rules.getDefaultTemplate();
		
		// The attribute generator sets primary attributes on the model and fires events while
		// being built, so constructing this class already changes the character.
		attributes = new AttributeGenerator(template, rules, data);
		skills     = new SkillGenerator(template, rules, data);
		// Receives this object before construction has finished, so it must not rely on fields
		// assigned after this line, such as flaws.
		talentsAndResources = new TalentAndResourceGenerator(template, rules, data, this);
		flaws      = new FlawGenerator(template, rules, model);
		
		// The recalculated secondary values are not announced here, unlike the events the
		// attribute generator fires.
		rulebase.getUtilities().calculateSecondaryAttributes(data);
	}

	//-------------------------------------------------------------------
	public GenerationTemplate getTemplate() {
		return template;
	}

	//-------------------------------------------------------------------
	public void setTemplate(GenerationTemplate templ) {
		logger.info("setTemplate("+templ+")");
		template = templ;

		// The flaw generator is not told; it keeps the template it was built with.
		attributes.changeTemplate(templ);
		skills.changeTemplate(templ);
		talentsAndResources.changeTemplate(templ);

		// Fired after all three generators have adjusted their pools, so listeners reading points
		// left see the new values.
		GenerationEventDispatcher.fireEvent(new GenerationEvent(GenerationEventType.TEMPLATE_CHANGED, templ, null));
	}

	//-------------------------------------------------------------------
	/**
	 * @see org.cymeren.ubiquity.charctrl.CharacterController#getModel()
	 */
	@Override
	public UbiquityCharacter getModel() {
		return model;
	}
	
	//-------------------------------------------------------------------
	/**
	 * @see org.cymeren.ubiquity.charctrl.CharacterController#getMode()
	 */
	@Override
	public CharGenMode getMode() {
		return CharGenMode.CREATING;
	}

	//-------------------------------------------------------------------
	/**
	 * @see org.cymeren.ubiquity.charctrl.CharacterController#getRuleset()
	 */
	@Override
	public UbiquityRuleset getRuleset() {
		return rules;
	}

	//-------------------------------------------------------------------
	/**
	 * @see org.cymeren.ubiquity.charctrl.CharacterController#apply(de.rpgframework.genericrpg.modification.Modification)
	 */
	@Override
	public void apply(Modification mod) {
		logger.debug("apply "+mod);
		// Dispatch is by runtime type; the order matters only if a class implements both
		// modification interfaces.
		if (mod instanceof AttributeModification) {
			attributes.addModification((AttributeModification)mod);
		} else if (mod instanceof SkillModification) {
			skills.addModification((SkillModification)mod);
		} else {
			logger.warn("Don't know how to apply modification of type "+mod.getClass());
			// Unknown types are rejected rather than ignored; apply(String, Collection) catches
			// this and logs it.
			throw new IllegalArgumentException("Don't know how to apply modification of type "+mod.getClass());
		}

	}
	
	//-------------------------------------------------------------------
	private Map<ModificationChoice,ModificationImpl[]> choices;
	
	//-------------------------------------------------------------------
	public void apply(String desc, Collection<ModificationImpl> col) {
		// Each modification is applied on its own, so a failing one is logged and skipped while
		// the rest still apply.
		for (ModificationImpl mod : col) {
			try {
				apply(mod);
			} catch (Exception e) {
				logger.error("Failed applying modification "+mod, e);
			}
		}
	}

	//-------------------------------------------------------------------
	/**
	 * @see org.cymeren.ubiquity.charctrl.CharacterController#undo(de.rpgframework.genericrpg.modification.Modification)
	 */
	@Override
	public void undo(Modification mod) {
		logger.debug("undo "+mod);
		if (mod instanceof AttributeModification) {
			attributes.removeModification((AttributeModification)mod);
		} else if (mod instanceof SkillModification) {
			skills.removeModification((SkillModification)mod);
		} else {
			logger.warn("Don't know how to undo modification of type "+mod.getClass()+": "+mod);
			throw new IllegalArgumentException("Don't know how to undo modification of type "+mod.getClass());
		}
	}
	
	//-------------------------------------------------------------------
	public void undo(Collection<ModificationImpl> col) {
		logger.debug("undo "+col);
		for (ModificationImpl mod : col) {
			// A choice is not undone itself; the options recorded for it are undone instead.
			if (mod instanceof ModificationChoice) {
				ModificationImpl[] selected = choices.get(mod);
				// The entry is removed before the null check, so a second undo of the same choice
				// only logs a warning.
				choices.remove(mod);
				if (selected==null) {
					logger.warn("Trying to undo choices that are not registed: "+mod);
					continue;
				}
				// Undo the selected options
				for (ModificationImpl sel : selected)
					undo(sel);
			} else {
				// Only this branch catches failures; an exception while undoing a picked option
				// above propagates and stops the loop.
				try {
					undo(mod);
				} catch (Exception e) {
					logger.error("Failed undoing modification "+mod, e);
				}
			}
		}
		
	}

	//-------------------------------------------------------------------
	public Archetype getSelectedArchetype() {
		return model.getArchetype();
	}

	//-------------------------------------------------------------------
	public void selectArchetype(Archetype arch) {
		// Identity comparison; reselecting the same object fires no ARCHETYPE_CHANGED event.
		if (arch == model.getArchetype())
			return;
		model.setArchetype(arch);

		logger.info("Selected archetype is now "+arch);
		GenerationEventDispatcher.fireEvent(new GenerationEvent(GenerationEventType.ARCHETYPE_CHANGED, arch));
	}

	//-------------------------------------------------------------------
	public Motivation getSelectedMotivation() {
		return model.getMotivation();
	}

	//-------------------------------------------------------------------
	public void selectMotivation(Motivation motivation) {
		if (motivation == getSelectedMotivation())
			return;
		
		model.setMotivation(motivation);
		logger.info("Selected motivation is now "+motivation);
		GenerationEventDispatcher.fireEvent(new GenerationEvent(GenerationEventType.MOTIVATION_CHANGED, motivation));
	}

	//-------------------------------------------------------------------
	@Override
	public AttributeController getAttributeController() {
		return attributes;
	}

	//-------------------------------------------------------------------
	public boolean canBeFinished() {
		// Returns false at the first unmet condition; the flaw selection is not checked.
		if (model.getArchetype()==null)
			return false;
		if (model.getMotivation()==null)
			return false;

		// Points must be exactly zero, so a negative pool left by a template change also blocks
		// finishing.
		if (attributes.getPointsLeft()!=0)
			return false;
		if (skills.getPointsLeft()!=0)
			return false;
		if (talentsAndResources.getPointsLeft()!=0)
			return false;
		if (model.getName()==null)
			return false;

		return true;
	}

	//-------------------------------------------------------------------
	/**
	 * @see org.cymeren.ubiquity.charctrl.CharacterController#getSkillController()
	 */
	@Override
	public SkillController getSkillController() {
		return skills;
	}

	//-------------------------------------------------------------------
	/**
	 * @see org.cymeren.ubiquity.charctrl.CharacterController#getTalentController()
	 */
	@Override
	public TalentController getTalentController() {
		return talentsAndResources;
	}

	//-------------------------------------------------------------------
	/**
	 * @see org.cymeren.ubiquity.charctrl.CharacterController#getResourceController()
	 */
	@Override
	public ResourceController getResourceController() {
		return talentsAndResources;
	}

	//-------------------------------------------------------------------
	/**
	 * @see org.cymeren.ubiquity.charctrl.CharacterController#getFlawController()
	 */
	@Override
	public FlawController getFlawController() {
		return flaws;
	}
	
	//-------------------------------------------------------------------
	/**
	 * Freeze this character generation and create the "first experience
	 * reward" for this character.
	 */
	public void generate() {
		logger.info("\n\n\nGenerate ...\n\n\n");
		try {
			// The exception is caught right away, so a second call only logs and returns without
			// adding another reward.
			if (model.getRewards().size()>0) {
				throw new IllegalStateException("Reward already granted");
			}
		} catch (Exception e) {
			logger.error(e.toString(), e);
			return;
		}
			
		int startExp = template.getStartExp();
		// Invested experience is reset to 0 so the whole starting reward is unspent.
		model.setExperienceInvested(0);
		// The amount and label come from the template current at this moment, not the one used
		// when generation began.
		model.addReward(new RewardImpl(startExp, CORE.getString("label.startexp")+" "+template.getName()));
			
		logger.debug(model.dump());
	}
	
	//--------------------------------------------------------------------
	/**
	 * @see org.cymeren.ubiquity.charctrl.CharacterController#isRequirementMet(org.cymeren.ubiquity.Talent)
	 */
	@Override
	public boolean isRequirementMet(Talent data) {
		// Every requirement must be met; a talent with an empty requirement list always passes.
		for (Requirement req : data.getRequirements()) {
			if (!model.meetsRequirement(req))
				return false;
		}
		return true;
	}

}
