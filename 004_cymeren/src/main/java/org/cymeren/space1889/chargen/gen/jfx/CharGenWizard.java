package org.cymeren.space1889.chargen.gen.jfx;

import org.apache.log4j.Logger;
import org.cymeren.javafx.CloseType;
import org.cymeren.javafx.Wizard;
import org.cymeren.ubiquity.UbiquityCharacter;
import org.cymeren.ubiquity.chargen.CharacterGenerator;

/**
 * Creation of a Space 1889 character: template, name, archetype,
 * attributes, skills, talents, resources, flaws and motivation, one
 * page each. NEXT on the last page finishes, when the generator allows.
 */
//-------------------------------------------------------------------
public class CharGenWizard extends Wizard {

	private static final Logger logger = Logger.getLogger("space1889.jfx");

	private UbiquityCharacter model;
	private CharacterGenerator charGen;

	//-------------------------------------------------------------------
	public CharGenWizard(UbiquityCharacter model, CharacterGenerator charGen) {
		this.model   = model;
		this.charGen = charGen;
		getNavigButtons().add(CloseType.CANCEL);

		getPages().addAll(
				new Space1889PageTemplate(this, charGen),
				new Space1889PageName(this, charGen),
				new Space1889PageArchetype(this, charGen),
				new Space1889PageAttributes(this, charGen),
				new Space1889PageSkills(this, charGen),
				new Space1889PageTalents(this, charGen),
				new Space1889PageResources(this, charGen),
				new Space1889PageFlaws(this, charGen),
				new Space1889PageMotivation(this, charGen)
				);
	}

	//-------------------------------------------------------------------
	/**
	 * @see org.cymeren.javafx.PageableScreen#canBeFinished()
	 */
	@Override
	public boolean canBeFinished() {
		return charGen.canBeFinished();
	}

	//-------------------------------------------------------------------
	/**
	 * On FINISH the generation is frozen: the character gets its start
	 * experience.
	 */
	@Override
	public boolean close(CloseType type) {
		logger.debug("close("+type+")");
		if (type==CloseType.FINISH) {
			if (!charGen.canBeFinished())
				return false;
			charGen.generate();
			logger.info("Generated "+model.getName());
		}
		return true;
	}

}
