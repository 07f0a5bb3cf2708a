/*
 * Wraps one feature element of a spell, whose ref attribute is read into a SpellFeature.
 */
package org.cymeren.shadowrun;

import org.cymeren.simplepersist.Root;

/**
 * A feature as listed with a spell.
 */
@Root(name="feature")
public class SpellFeatureReference {

	@org.cymeren.simplepersist.Attribute(name="ref")
	private SpellFeature feature;

	//-------------------------------------------------------------------
	public SpellFeature getFeature() {
		return feature;
	}

}
