/*
 * Loads the rules data once, in the static initializer, from XML resources under data/shadowrun/
 * and keeps it in static lists for as long as the class lives. Lookups by id scan those lists, and
 * the list getters hand out copies, so callers cannot reorder or change the shared lists. Display
 * names come from the i18n/shadowrun/core bundle held here, which the data classes also read
 * through getI18nResources. The Persister that reads the rules data also turns whole characters
 * into bytes and back.
 */
package org.cymeren.shadowrun;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;
import org.cymeren.simplepersist.Persister;
import org.cymeren.simplepersist.SerializationException;

/**
 * The rules data of Shadowrun 5: metatypes, skill groups, skills and spells,
 * loaded from data/shadowrun/*.xml
 */
public class ShadowrunCore {

	private static Logger logger = Logger.getLogger("shadowrun");

	/**
	 * Declared before the static block, so the bundle already exists when the block sorts skills
	 * and spells by their translated names; a missing bundle makes getBundle throw while the class
	 * initialises.
	 */
	private static PropertyResourceBundle i18NResources = (PropertyResourceBundle)ResourceBundle.getBundle("i18n/shadowrun/core");

	private static List<MetaType> metatypes = new ArrayList<>();
	private static List<SkillGroup> skillgroups = new ArrayList<>();
	private static List<Skill> skills = new ArrayList<>();
	private static List<Spell> spells = new ArrayList<>();

	static {
		// Groups before skills, since skills refer to them
		skillgroups.addAll(load(SkillGroupList.class, "skillgroups.xml"));
		skills.addAll(load(SkillList.class, "skills.xml"));
		// Sorting calls compareTo, which looks up each name in the bundle, so a skill without a
		// translation key aborts class initialisation.
		Collections.sort(skills);
		// Metatypes are not sorted and keep the order of the file.
		metatypes.addAll(load(MetaTypeList.class, "metatypes.xml"));
		spells.addAll(load(SpellList.class, "spells.xml"));
		Collections.sort(spells);
	}

	//-------------------------------------------------------------------
	private static <T> T load(Class<T> cls, String file) {
		// The path is always data/shadowrun/ plus the file name, resolved through the class loader
		// of ShadowrunCore.
		InputStream in = ShadowrunCore.class.getClassLoader().getResourceAsStream("data/shadowrun/"+file);
		try {
			T ret = new Persister().read(cls, in);
			logger.debug("Loaded "+file);
			return ret;
		} catch (Exception e) {
			logger.fatal("Failed loading "+file, e);
			// Thrown from inside the static initializer, this aborts loading the class, so after a
			// broken data file no method of ShadowrunCore can be used.
			throw new IllegalStateException("Failed loading rules data "+file, e);
		}
	}

	//-------------------------------------------------------------------
	public static PropertyResourceBundle getI18nResources() {
		return i18NResources;
	}

	//-------------------------------------------------------------------
	public static List<MetaType> getMetaTypes() {
		return new ArrayList<>(metatypes);
	}

	//-------------------------------------------------------------------
	public static MetaType getMetaType(String id) {
		// Linear scan that returns the first entry whose id matches, or null if none does, so
		// callers must check the result.
		for (MetaType data : metatypes)
			if (data.getId().equals(id))
				return data;
		return null;
	}

	//-------------------------------------------------------------------
	public static SkillGroup getSkillGroup(String id) {
		for (SkillGroup data : skillgroups)
			if (data.getId().equals(id))
				return data;
		return null;
	}

	//-------------------------------------------------------------------
	public static List<Skill> getSkills() {
		return new ArrayList<>(skills);
	}

	//-------------------------------------------------------------------
	public static Skill getSkill(String id) {
		// Same scan as getMetaType; skills are searched in their sorted order.
		for (Skill data : skills)
			if (data.getId().equals(id))
				return data;
		return null;
	}

	//-------------------------------------------------------------------
	public static List<Spell> getSpells() {
		return new ArrayList<>(spells);
	}

	//-------------------------------------------------------------------
	public static Spell getSpell(String id) {
		for (Spell data : spells)
			if (data.getId().equals(id))
				return data;
		return null;
	}

	//-------------------------------------------------------------------
	/**
	 * @return The stored (XML) form of the character
	 */
	public static byte[] encode(ShadowrunCharacter model) throws IOException, SerializationException {
		// A fresh Persister is made for each call; decode reads back the bytes that this method
		// produces.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new Persister().write(model, out);
		return out.toByteArray();
	}

	//-------------------------------------------------------------------
	/**
	 * @return The character read from its stored (XML) form
	 */
	public static ShadowrunCharacter decode(byte[] data) throws IOException, SerializationException {
		return new Persister().read(ShadowrunCharacter.class, new ByteArrayInputStream(data));
	}

}
