/*
 * Controls flaw selection during generation. By default a character may take one flaw, and more
 * only after setAdmission(true). The list of available flaws is rebuilt after every select,
 * deselect or admission change and announced with FLAW_AVAILABLE_CHANGED. It holds every ruleset
 * flaw not yet taken when no flaw is selected or admission is on, and is empty otherwise. Flaws
 * are matched by identity against the Flaw inside the model's FlawValue entries.
 */
package org.cymeren.ubiquity.chargen;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.cymeren.ubiquity.Flaw;
import org.cymeren.ubiquity.FlawValue;
import org.cymeren.ubiquity.GenerationTemplate;
import org.cymeren.ubiquity.UbiquityCharacter;
import org.cymeren.ubiquity.UbiquityRuleset;
import org.cymeren.ubiquity.charctrl.FlawController;
import org.cymeren.ubiquity.chargen.event.GenerationEvent;
import org.cymeren.ubiquity.chargen.event.GenerationEventDispatcher;
import org.cymeren.ubiquity.chargen.event.GenerationEventType;

public class FlawGenerator implements FlawController {
	
	private static Logger logger = Logger.getLogger("ubiquity.chargen");
	
	private UbiquityRuleset rules;
	private GenerationTemplate template;
	private UbiquityCharacter model;
	
	/**
	 * Starts false, so at most one flaw can be selected until setAdmission(true) is called.
	 */
	private boolean gmAdmission;
	
	private List<Flaw> available;

	//--------------------------------------------------------------------
	public FlawGenerator(GenerationTemplate template, UbiquityRuleset rules, UbiquityCharacter model) {
		this.model = model;
		this.template = template;
		this.rules = rules;
		
		available = new ArrayList<Flaw>();
		updateAvailable();
	}

	//--------------------------------------------------------------------
	private void updateAvailable() {
		// The same list object is cleared and refilled, so a list obtained earlier from
		// getAvailableFlaws reflects each rebuild.
		available.clear();
		// When no flaws are selected or when GM admission has been set,
		// then fill list of available flaws
		if (model.getFlaws().isEmpty() || gmAdmission) {
			all: 
			for (Flaw flaw : rules.getFlaws()) {
				for (FlawValue existing : model.getFlaws()) {
					// The labeled continue skips any ruleset flaw the character already has.
					if (existing.getFlaw()==flaw)
						continue all;
				}
				available.add(flaw);
			}
		} 
		
		// Trigger event
		GenerationEventDispatcher.fireEvent(new GenerationEvent(GenerationEventType.FLAW_AVAILABLE_CHANGED, available));
	}
	
	//--------------------------------------------------------------------
	/**
	 * @see org.cymeren.ubiquity.charctrl.FlawController#getAvailableFlaws()
	 */
	@Override
	public List<Flaw> getAvailableFlaws() {
		return available;
	}

	//--------------------------------------------------------------------
	private boolean isAlreadySelected(Flaw key) {
		for (FlawValue existing : model.getFlaws()) {
			if (existing.getFlaw()==key)
				return true;
		}
		return false;
	}
	
	//--------------------------------------------------------------------
	/**
	 * @see org.cymeren.ubiquity.charctrl.FlawController#canBeSelected(org.cymeren.ubiquity.Flaw)
	 */
	@Override
	public boolean canBeSelected(Flaw flaw) {
		// Already selected
		if (isAlreadySelected(flaw))
			return false;
		
		// Already one flaw selected ...
		if (!model.getFlaws().isEmpty()) {
			// .. and no admission
			return gmAdmission;
		}
		
		// All other cases: select this flaw
		return true;
	}
	
	//--------------------------------------------------------------------
	/**
	 * @see org.cymeren.ubiquity.charctrl.FlawController#canBeDeSelected(org.cymeren.ubiquity.FlawValue)
	 */
	@Override
	public boolean canBeDeSelected(FlawValue value) {
		// A value may be deselected whenever its Flaw is on the character; the match is by Flaw,
		// not by the FlawValue instance.
		return isAlreadySelected(value.getFlaw());
	}
	
	//--------------------------------------------------------------------
	/**
	 * @see org.cymeren.ubiquity.charctrl.FlawController#select(org.cymeren.ubiquity.Flaw)
	 */
	@Override
	public boolean select(Flaw data) {
		logger.debug("Select "+data);
		// Reuses the selection rules, so a duplicate, or a second flaw without admission, is
		// refused with false.
		if (!canBeSelected(data))
			return false;
		
		FlawValue toAdd = new FlawValue(data);
		model.addFlaw(toAdd);
		GenerationEventDispatcher.fireEvent(new GenerationEvent(GenerationEventType.FLAW_ADDED, toAdd));
		updateAvailable();
		return true;
	}
	
	//--------------------------------------------------------------------
	/**
	 * @see org.cymeren.ubiquity.charctrl.FlawController#deselect(org.cymeren.ubiquity.FlawValue)
	 */
	@Override
	public boolean deselect(FlawValue data) {
		logger.debug("Deselect "+data);
		if (!canBeDeSelected(data))
			return false;
		
		model.removeFlaw(data);
		GenerationEventDispatcher.fireEvent(new GenerationEvent(GenerationEventType.FLAW_REMOVED, data));
		updateAvailable();
		
		return true;
	}

	//--------------------------------------------------------------------
	public void setAdmission(boolean value) {
		this.gmAdmission = value;
		// Rebuilds the list so turning admission off empties it while a flaw is selected; flaws
		// already taken stay on the character.
		updateAvailable();
	}

}
