/*
 * Holds one talent reference with an integer value and an optional value type, as a modification
 * of a character's talents. The annotated fields are persisted as attributes, with the talent
 * stored by its ID under the name idref through TalentConverter. Instances sort against other
 * talent modifications by their talents.
 */
package org.cymeren.ubiquity.modifications;

import de.rpgframework.genericrpg.modification.Modification;

import org.cymeren.simplepersist.AttribConvert;
import org.cymeren.simplepersist.Attribute;
import org.cymeren.ubiquity.Talent;
import org.cymeren.ubiquity.persist.TalentConverter;

@SuppressWarnings("serial")
public class TalentModification extends ModificationImpl {

	/**
	 * Optional attribute; only the no-argument constructor gives it a default, so an instance
	 * built with the two-argument constructor keeps type null.
	 */
	@Attribute(required=false)
	private ModificationValueType type;
	@Attribute(name="idref")
	@AttribConvert(TalentConverter.class)
	private Talent ref;
	@Attribute(name="val")
	private int value;

	//-----------------------------------------------------------------
	public TalentModification() {
		// An instance made this way starts with value 1 and RELATIVE type until its fields are set
		// otherwise.
		value  = 1;
		type   = ModificationValueType.RELATIVE;
	}

	//-----------------------------------------------------------------
	public TalentModification(Talent ref, int val) {
		this.ref   = ref;
		this.value = val;
	}

	//-----------------------------------------------------------------
	public TalentModification(ModificationValueType type, Talent ref, int val) {
		this.type  = type;
		this.ref   = ref;
		this.value = val;
	}

	//-----------------------------------------------------------------
	public String toString() {
		// Yields the talent name and value separated by a space, e.g. a talent named Stealth with
		// value 2 gives "Stealth 2".
		if (ref==null)
			return "NO_TALENT";
		return ref.getName()+" "+value;
	}

	//-----------------------------------------------------------------
	public String getTalentName() {
		// Unlike toString, this has no null guard, so ref must be set before calling it.
		return ref.getName();
	}

	//-----------------------------------------------------------------
	public int compareTo(Modification other) {
		// Only other talent modifications are ordered, by comparing the two talents; any other
		// modification compares as equal (0). ref must be non-null here.
		if (other instanceof TalentModification)
			return ref.compareTo(((TalentModification) other).getTalent());
		return 0;
	}
	
	//-----------------------------------------------------------------
	public Talent getTalent() {
		return ref;
	}

	//-----------------------------------------------------------------
	/**
	 * @return the value
	 */
	public int getValue() {
		return value;
	}

	//-----------------------------------------------------------------
	/**
	 * @param value the value to set
	 */
	public void setValue(int value) {
		this.value = value;
	}

}
