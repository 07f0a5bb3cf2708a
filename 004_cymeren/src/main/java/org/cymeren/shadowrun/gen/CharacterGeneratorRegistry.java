/*
 * Static registry kept in registration order. register adds without checking for duplicates, and
 * getGenerators returns a copy, so callers cannot change the registry.
 */
package org.cymeren.shadowrun.gen;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * The generators the plugins offer.
 */
public class CharacterGeneratorRegistry {

	private final static Logger logger = Logger.getLogger("shadowrun.gen");

	private static List<CharacterGenerator> generators = new ArrayList<>();

	//-------------------------------------------------------------------
	public static void register(CharacterGenerator gen) {
		logger.info("Register generator "+gen.getClass().getSimpleName());
		generators.add(gen);
	}

	//-------------------------------------------------------------------
	public static List<CharacterGenerator> getGenerators() {
		return new ArrayList<>(generators);
	}

}
