/*
 * Spends a pool of attribute points on a character's primary attributes during generation and
 * recalculates secondary attributes after every change. Construction sets each primary attribute
 * to 1 and charges one point for each, so pointsLeft starts at the template's pool minus the
 * number of primaries. Each mutation first updates the model and fires ATTRIBUTE_CHANGED for the
 * touched attribute. It then asks the ruleset utilities for the secondary values and fires one
 * ATTRIBUTE_CHANGED per returned value, so listeners see the primary change before its derived
 * effects. The pool and the per-attribute cap come from the current template, which changeTemplate
 * can swap while keeping points already spent.
 */
package org.cymeren.ubiquity.chargen;

import java.util.List;

import org.apache.log4j.Logger;
import org.cymeren.ubiquity.Attribute;
import org.cymeren.ubiquity.AttributeValue;
import org.cymeren.ubiquity.GenerationTemplate;
import org.cymeren.ubiquity.UbiquityCalculationUtil;
import org.cymeren.ubiquity.UbiquityCharacter;
import org.cymeren.ubiquity.UbiquityRuleset;
import org.cymeren.ubiquity.charctrl.AttributeController;
import org.cymeren.ubiquity.chargen.event.GenerationEvent;
import org.cymeren.ubiquity.chargen.event.GenerationEventDispatcher;
import org.cymeren.ubiquity.chargen.event.GenerationEventType;
import org.cymeren.ubiquity.modifications.AttributeModification;

public class AttributeGenerator implements AttributeController {
	
	private static Logger logger = Logger.getLogger("ubiquity.chargen");
	
	private UbiquityRuleset rules;
	private UbiquityCalculationUtil calcUtil;
	private GenerationTemplate template;
	private UbiquityCharacter model;

	/**
	 * Unspent points; it moves by exactly one on each successful increase or decrease, matching
	 * the flat cost reported by getIncreaseCost.
	 */
	private int pointsLeft;

	//--------------------------------------------------------------------
	public AttributeGenerator(GenerationTemplate template, UbiquityRuleset rules, UbiquityCharacter model) {
		this.template = template;
		this.model = model;
		this.calcUtil = rules.getUtilities();
		this.rules    = rules;
		
		pointsLeft = template.getAttributePoints();
		
		// Initialize all primary attributes to 1
		model.initPrimaryAttributes();
		// The base value of 1 is paid from the pool; with a 20-point pool and, say, six primaries,
		// 14 points are left to spend.
		for (Attribute key : Attribute.primaryValues()) {
			model.getAttribute(key).setPoints(1);
			pointsLeft--;
		}
		// Calculate
		for (AttributeValue val : calcUtil.calculateSecondaryAttributes(model)) {
			// Only the recalculated secondary values are announced here; no POINTS_LEFT_ATTRIBUTES
			// event is fired for the initial pool.
			GenerationEventDispatcher.fireEvent(new GenerationEvent(GenerationEventType.ATTRIBUTE_CHANGED, 
					val.getAttribute(), val));
		}

		
	}
	
	//--------------------------------------------------------------------
	public void changeTemplate(GenerationTemplate template) {
		// Compares by identity, so passing the current template object changes nothing and fires
		// no event.
		if (this.template==template)
			return;
		
		logger.debug("Before: "+pointsLeft+"/"+this.template.getAttributePoints());
		// Shifts the pool by the difference between the templates so spent points stay spent; 5
		// left under a 20-point template becomes 10 under a 25-point one. If the new pool is
		// smaller than what is already spent, the result is negative.
		pointsLeft = pointsLeft + (template.getAttributePoints() - this.template.getAttributePoints());
		this.template = template;
		logger.debug("After: "+pointsLeft+"/"+this.template.getAttributePoints());
		GenerationEventDispatcher.fireEvent(new GenerationEvent(GenerationEventType.POINTS_LEFT_ATTRIBUTES, null, pointsLeft));
	}
	
	//--------------------------------------------------------------------
	public void addModification(AttributeModification mod) {
		logger.debug("addModification");
		Attribute key = mod.getAttribute();
		// Modifications never touch pointsLeft, so bonuses they grant cost no points.
		model.getAttribute(key).addModification(mod);
		GenerationEventDispatcher.fireEvent(new GenerationEvent(GenerationEventType.ATTRIBUTE_CHANGED, 
				key, model.getAttribute(key)));
		// Calculate
		for (AttributeValue val : rules.getUtilities().calculateSecondaryAttributes(model)) {
			GenerationEventDispatcher.fireEvent(new GenerationEvent(GenerationEventType.ATTRIBUTE_CHANGED, 
					val.getAttribute(), val));
		}
	}
	
	//--------------------------------------------------------------------
	public void removeModification(AttributeModification mod) {
		logger.debug("remove Modification");
		Attribute key = mod.getAttribute();
		model.getAttribute(key).removeModification(mod);
		GenerationEventDispatcher.fireEvent(new GenerationEvent(GenerationEventType.ATTRIBUTE_CHANGED, 
				key, model.getAttribute(key)));
		// Calculate
		for (AttributeValue val : rules.getUtilities().calculateSecondaryAttributes(model)) {
			GenerationEventDispatcher.fireEvent(new GenerationEvent(GenerationEventType.ATTRIBUTE_CHANGED, 
					val.getAttribute(), val));
		}
	}

	//--------------------------------------------------------------------
	/**
	 * @see org.cymeren.ubiquity.charctrl.AttributeController#increase(org.cymeren.ubiquity.Attribute)
	 */
	@Override
	public boolean increase(Attribute data) {
		if (!data.isPrimary()) {
			logger.debug(data+" is not primary");
			// Secondary attributes are derived, so the request is reported as successful without
			// changing anything; decrease returns false in the same case.
			return true;
		}
		AttributeValue orig = model.getAttribute(data);
		logger.debug("increase "+data+" from "+orig);
		
		// The cap is compared against the base points; with a max of 5, a value of 4 can still
		// rise and 5 cannot.
		if (orig.getPoints()>=template.getAttributeMax())
			return false;
		if (pointsLeft<=0)
			return false;
		orig.setPoints(orig.getPoints()+1);
		pointsLeft--;
		
		// Points-left is announced before the attribute change, and both come before the derived
		// recalculation events.
		GenerationEventDispatcher.fireEvent(new GenerationEvent(GenerationEventType.POINTS_LEFT_ATTRIBUTES, null, pointsLeft));
		GenerationEventDispatcher.fireEvent(new GenerationEvent(GenerationEventType.ATTRIBUTE_CHANGED, 
				data, orig));
		// Calculate
		for (AttributeValue val : rules.getUtilities().calculateSecondaryAttributes(model)) {
			GenerationEventDispatcher.fireEvent(new GenerationEvent(GenerationEventType.ATTRIBUTE_CHANGED, 
					val.getAttribute(), val));
		}
		return true;
	}

	//--------------------------------------------------------------------
	/**
	 * @see org.cymeren.ubiquity.charctrl.AttributeController#decrease(org.cymeren.ubiquity.Attribute)
	 */
	@Override
	public boolean decrease(Attribute data) {
		if (!data.isPrimary())
			return false;
		AttributeValue orig = model.getAttribute(data);
		// The floor of 1 matches the base set in the constructor, so the point paid for it there
		// can never be refunded.
		if (orig.getPoints()<=1)
			return false;
		orig.setPoints(orig.getPoints()-1);
		pointsLeft++;
		
		GenerationEventDispatcher.fireEvent(new GenerationEvent(GenerationEventType.POINTS_LEFT_ATTRIBUTES, null, pointsLeft));
		GenerationEventDispatcher.fireEvent(new GenerationEvent(GenerationEventType.ATTRIBUTE_CHANGED, 
				data, orig));
		// Calculate
		for (AttributeValue val : rules.getUtilities().calculateSecondaryAttributes(model)) {
			GenerationEventDispatcher.fireEvent(new GenerationEvent(GenerationEventType.ATTRIBUTE_CHANGED, 
					val.getAttribute(), val));
		}
		return true;
	}

	//--------------------------------------------------------------------
	/**
	 * @see org.cymeren.ubiquity.charctrl.AttributeController#canBeDecreased(org.cymeren.ubiquity.Attribute)
	 */
	@Override
	public boolean canBeDecreased(Attribute data) {
		// Mirrors the guards in decrease, so a UI that enables controls by this result matches
		// what decrease will accept.
		return data.isPrimary() && model.getAttribute(data).getPoints()>1;
	}

	//--------------------------------------------------------------------
	/**
	 * @see org.cymeren.ubiquity.charctrl.AttributeController#canBeIncreased(org.cymeren.ubiquity.Attribute)
	 */
	@Override
	public boolean canBeIncreased(Attribute data) {
		// Mirrors the three guards in increase, the primary check, the template cap and a positive
		// pool.
		return data.isPrimary() 
				&& model.getAttribute(data).getPoints()<template.getAttributeMax()
				&& pointsLeft>0;
	}

	//--------------------------------------------------------------------
	/**
	 * @see org.cymeren.ubiquity.charctrl.AttributeController#getPointsLeft()
	 */
	@Override
	public int getPointsLeft() {
		return pointsLeft;
	}

	//--------------------------------------------------------------------
	/**
	 * @see org.cymeren.ubiquity.charctrl.AttributeController#getIncreaseCost(org.cymeren.ubiquity.Attribute)
	 */
	@Override
	public int getIncreaseCost(Attribute data) {
		// A flat cost of one point regardless of the current value, matching the single point that
		// increase deducts.
		return 1;
	}

}
