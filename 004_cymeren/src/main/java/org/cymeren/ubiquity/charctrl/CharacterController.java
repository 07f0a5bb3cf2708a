/*
 * Central access point for editing a character. It exposes the model, the mode, the ruleset and
 * one controller per area, applies and undoes modifications, and checks talent requirements.
 */
package org.cymeren.ubiquity.charctrl;

import de.rpgframework.genericrpg.modification.Modification;

import org.cymeren.ubiquity.Talent;
import org.cymeren.ubiquity.UbiquityCharacter;
import org.cymeren.ubiquity.UbiquityRuleset;

public interface CharacterController {

	public UbiquityCharacter getModel();

	public CharGenMode getMode();

	public UbiquityRuleset getRuleset();

	public void apply(Modification mod);

	public void undo(Modification mod);

	public AttributeController getAttributeController();

	public SkillController getSkillController();

	public TalentController getTalentController();

	public ResourceController getResourceController();

	public FlawController getFlawController();

	public boolean isRequirementMet(Talent data);

}
