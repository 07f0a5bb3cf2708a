package org.cymeren.shadowrun.gen;

import java.util.List;

import org.cymeren.shadowrun.MagicOrResonanceType;
import org.cymeren.shadowrun.MetaType;
import org.cymeren.shadowrun.ShadowrunCharacter;
import org.cymeren.shadowrun.charctrl.CharacterController;

/**
 * A way to create a character (construction kit).
 */
public interface CharacterGenerator extends CharacterController {

	public String getName();

	/** Begin creating the given (empty) character */
	public void start(ShadowrunCharacter model);

	/* Metatype and magic or resonance type, chosen in the wizard */
	public List<MetaType> getAvailableMetaTypes();
	public boolean isAvailable(MagicOrResonanceType type);
	public boolean selectMetaType(MetaType meta);
	public boolean selectMagicOrResonance(MagicOrResonanceType type);

}
