/*
 * Records that a skill specialization was gained, holding only the specialization, stored under
 * "idref" through SkillSpecializationConverter. Unlike the other modifications it carries no
 * value.
 */
package org.cymeren.ubiquity.modifications;

import org.cymeren.simplepersist.AttribConvert;
import org.cymeren.simplepersist.Attribute;
import org.cymeren.ubiquity.SkillSpecialization;
import org.cymeren.ubiquity.persist.SkillSpecializationConverter;

@SuppressWarnings("serial")
public class SpecializationModification extends ModificationImpl {

	@Attribute(name="idref")
	@AttribConvert(SkillSpecializationConverter.class)
	private SkillSpecialization spec;

	//--------------------------------------------------------------------
	public SpecializationModification() {
	}

	//--------------------------------------------------------------------
	public SpecializationModification(SkillSpecialization spec) {
		this.spec = spec;
	}

	//--------------------------------------------------------------------
	public String toString() {
		if (spec==null)
			return "NO_SPECIALIZATION";
		// Joins the skill name and specialization name with a slash, so a specialization
		// "Longsword" of skill "Melee" gives "Melee/Longsword". It throws if the specialization
		// returns no skill.
		return spec.getSkill().getName()+"/"+spec.getName();
	}

	//--------------------------------------------------------------------
	public SkillSpecialization getSpecialization() {
		return spec;
	}

}
