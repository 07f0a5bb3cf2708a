/*
 * Static entry point for these rules. initialize builds a single UbiquityRuleset from XML
 * resources under data/space1889/ and two resource bundles. load and save then use that ruleset's
 * serializer to turn characters into bytes or files and back. initialize has to run first, because
 * load and save dereference the static ruleset field.
 */
package org.cymeren.space1889;

import de.rpgframework.RulePlugin;
import de.rpgframework.core.RoleplayingSystem;
import de.rpgframework.genericrpg.modification.Modification;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;
import org.cymeren.ubiquity.TalentValue;
import org.cymeren.ubiquity.UbiquityCore;
import org.cymeren.ubiquity.UbiquityRuleset;
import org.cymeren.ubiquity.modifications.AttributeModification;

/**
 * The Space 1889 rules: loads the rule data and reads and writes characters.
 */
public class Space1889Core {

	private static Logger logger = Logger.getLogger("space1889");

	private final static String DATA = "data/space1889/";

	/**
	 * Stays null until initialize completes. It is assigned only after every load call has
	 * returned, so an exception part way leaves it null and a later call starts over.
	 */
	private static UbiquityRuleset ruleset;

	//--------------------------------------------------------------------
	private static InputStream data(String name) {
		// Resolves the name on the class loader's classpath; a missing resource gives null, which
		// is handed to the loader as is.
		return Space1889Core.class.getClassLoader().getResourceAsStream(DATA+name);
	}

	//--------------------------------------------------------------------
	/**
	 * Load the rule data provided by the plugin. Skills before talents and items,
	 * motivations before archetypes, since those refer to them.
	 */
	public static void initialize(RulePlugin<Space1889Character> plugin) {
		// Later calls return at once, so the data loaded through the first plugin stays in place.
		if (ruleset!=null)
			return;
		logger.info("Initialize Space 1889 rules");
		UbiquityRuleset rules = UbiquityCore.createRuleset(RoleplayingSystem.SPACE1889);
		ResourceBundle names = ResourceBundle.getBundle("i18n/space1889/rules");
		ResourceBundle help  = ResourceBundle.getBundle("i18n/space1889/rules-help");
		UbiquityCore.loadTemplates  (rules, plugin, data("templates.xml")  , names, help);
		UbiquityCore.loadSkills     (rules, plugin, data("skills.xml")     , names, help);
		UbiquityCore.loadMotivations(rules, plugin, data("motivations.xml"), names, help);
		UbiquityCore.loadArchetypes (rules, plugin, data("archetypes.xml") , names, help);
		UbiquityCore.loadFlaws      (rules, plugin, data("flaws.xml")      , names, help);
		UbiquityCore.loadResources  (rules, plugin, data("resources.xml")  , names, help);
		UbiquityCore.loadTalents    (rules, plugin, data("talents.xml")    , names, help);
		UbiquityCore.loadItems      (rules, plugin, data("items.xml")      , names, help);
		ruleset = rules;
	}

	//--------------------------------------------------------------------
	public static UbiquityRuleset getRuleset() {
		return ruleset;
	}

	//--------------------------------------------------------------------
	/**
	 * Read a character. The effects of its talents on attributes are not
	 * stored and are applied again.
	 */
	public static Space1889Character load(byte[] data) throws IOException {
		Space1889Character model;
		try {
			// IOException passes through unchanged, and any other failure, such as
			// SerializationException, is wrapped in an IOException, so callers handle a single
			// type.
			model = ruleset.getSerializer().read(Space1889Character.class, new ByteArrayInputStream(data));
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException("Failed reading character", e);
		}
		model.setRuleset(ruleset);
		// Each talent's attribute modifications are added once per level: a level 2 talent with
		// one AttributeModification adds it twice. Other kinds of modification are skipped.
		for (TalentValue val : model.getTalents())
			for (int i=0; i<val.getLevel(); i++)
				for (Modification mod : val.getTalent().getModifications())
					if (mod instanceof AttributeModification)
						model.addModification((AttributeModification)mod);
		// Runs after the modifications are added, so the calculation sees them.
		ruleset.getUtilities().calculateSecondaryAttributes(model);
		return model;
	}

	//--------------------------------------------------------------------
	public static Space1889Character load(Path file) throws IOException {
		// Reads the whole file into memory before parsing.
		return load(Files.readAllBytes(file));
	}

	//--------------------------------------------------------------------
	/**
	 * @return The character as XML, e.g. for the character store
	 */
	public static byte[] save(Space1889Character model) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ruleset.getSerializer().write(model, out);
			// The bytes are returned only if write succeeded; errors are wrapped as in load.
			return out.toByteArray();
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException("Failed writing character", e);
		}
	}

	//--------------------------------------------------------------------
	public static void save(Space1889Character model, Path file) throws IOException {
		// The character is serialized in full before Files.write runs, so a failed serialization
		// never touches the file.
		Files.write(file, save(model));
	}

}
