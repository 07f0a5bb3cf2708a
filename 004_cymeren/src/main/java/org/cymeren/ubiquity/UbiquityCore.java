/*
 * Keeps one UbiquityRuleset per RoleplayingSystem in a static map and fills those rulesets from
 * data streams supplied by rule plugins. A caller first obtains a ruleset through createRuleset,
 * then calls the load methods. Each load method reads a list with the ruleset's own serializer and
 * gives every entry the text bundle, help bundle and plugin. It then sorts the list (templates
 * excepted), logs the entries at debug level and hands them to the matching add method of the
 * ruleset. Template and archetype failures are rethrown as IllegalStateException, while failures
 * in the other loaders are only logged and the method returns normally.
 */
package org.cymeren.ubiquity;

import de.rpgframework.RulePlugin;
import de.rpgframework.core.RoleplayingSystem;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;
import org.cymeren.ubiquity.items.ItemTemplate;
import org.cymeren.ubiquity.items.ItemTemplateList;

public class UbiquityCore {

	/**
	 * Log4j's dot hierarchy makes this the parent of the per-ruleset loggers named
	 * "ubiquity.<system>", so settings made for it also reach them.
	 */
	private static Logger logger = Logger.getLogger("ubiquity");

	/**
	 * Context key under which every UbiquityRuleset constructor registers its rule system with
	 * Persister.putContext.
	 */
	public static final String KEY_RULES = "rules";

	/**
	 * Loaded once during class initialization from i18n/ubiquity_core. A missing bundle makes
	 * getBundle throw MissingResourceException and class initialization fail, and the cast needs a
	 * properties-backed bundle.
	 */
	private static PropertyResourceBundle i18NResources = (PropertyResourceBundle)ResourceBundle.getBundle("i18n/ubiquity_core");

	/**
	 * Filled only by createRuleset, which keeps at most one ruleset per rule system.
	 */
	private static Map<RoleplayingSystem, UbiquityRuleset> rulesets = new HashMap<>();

	//-------------------------------------------------------------------
	/**
	 * @return the i18nResources
	 */
	public static PropertyResourceBundle getI18nResources() {
		return i18NResources;
	}

	//--------------------------------------------------------------------
	public static UbiquityRuleset getRuleset(RoleplayingSystem rulesystem) {
		// Returns null for a system that has not yet been passed to createRuleset.
		return rulesets.get(rulesystem);
	}

	//--------------------------------------------------------------------
	public static UbiquityRuleset createRuleset(RoleplayingSystem rulesystem) {
		// Repeated calls return the existing instance, so several plugins loading data for one
		// system all add to the same ruleset instead of replacing it.
		if (rulesets.containsKey(rulesystem))
			return rulesets.get(rulesystem);

		UbiquityRuleset ruleset = new UbiquityRuleset(rulesystem);
		rulesets.put(rulesystem, ruleset);
		return ruleset;
	}

	//--------------------------------------------------------------------
	/**
	 * Load and add a list of templates to a given ruleset.
	 * Throws an IllegalStateException if the templates cannot be read.
	 * @param ruleset   The ruleset to add to
	 * @param source    Data source
	 */
	public static void loadTemplates(UbiquityRuleset ruleset, RulePlugin<? extends UbiquityCharacter> plugin, InputStream source, ResourceBundle bundle, ResourceBundle helpBundle) {
		logger.debug("Load templates (Rules="+ruleset.getRoleplayingSystem()+", Plugin="+plugin.getID()+")");
		try {
			// Reads through the ruleset's own Persister, which had the rule system registered
			// under KEY_RULES when the ruleset was built.
			GenerationTemplateList templates = ruleset.getSerializer().read(GenerationTemplateList.class, source);
			logger.info("Successfully loaded "+templates.size()+" templates");
			// Templates are not sorted here, so their stream order survives, and
			// getDefaultTemplate falls back on that order when no template is flagged as the
			// default.
			for (GenerationTemplate template : templates) {
				template.setResourceBundle(bundle);
				template.setHelpResourceBundle(helpBundle);
				template.setPlugin(plugin);
			}
			if (logger.isDebugEnabled()) {
				for (GenerationTemplate templ : templates) {
					logger.debug("* "+templ.getName());
				}
			}
			ruleset.addTemplates(templates);
		} catch (Exception e) {
			logger.fatal("Failed deserializing templates", e);
			// Unlike most loaders, a template failure reaches the caller, and the original
			// exception is kept as the cause.
			throw new IllegalStateException("Failed deserializing templates", e);
		}
	}

	//-------------------------------------------------------------------
	/**
	 * Skills marked as group get an extra child skill per specialization.
	 * @param ruleset  The ruleset to add to
	 * @param plugin   Rule plugin providing the skills
	 * @param source   Data source
	 */
	public static void loadSkills(UbiquityRuleset ruleset, RulePlugin<? extends UbiquityCharacter> plugin, InputStream source, ResourceBundle bundle, ResourceBundle helpBundle) {
		logger.debug("Load skills (Rules="+ruleset.getRoleplayingSystem()+", Plugin="+plugin.getID()+")");

		// Checked only when assertions are enabled with -ea. Otherwise a null bundle is passed on
		// to every skill and child skill.
		assert bundle!=null;

		try {
			SkillList skills = ruleset.getSerializer().read(SkillList.class, source);
			logger.info("Successfully loaded "+skills.size()+" skills");
			// Loops over a snapshot because child skills are appended to skills inside the loop,
			// so the new children are neither visited again nor able to disturb this iteration.
			for (Skill skill : new ArrayList<Skill>(skills)) {
				skill.setResourceBundle(bundle);
				skill.setHelpResourceBundle(helpBundle);
				skill.setPlugin(plugin);
				if (skill.isGroup()) {
					logger.debug("Unfold "+skill+" specializations to extra skills");
				}
				// Every specialization gets its back reference to the owning skill, whether or not
				// that skill is a group.
				for (SkillSpecialization spec : skill.getSpecializations()) {
					spec.setSkill(skill);
					if (skill.isGroup()) {
						// Example: a group skill with id "lore" and a specialization "history"
						// gives a child with id "lore.history". The child copies the parent's
						// attribute, bundles and plugin and is linked both ways through
						// setParentSkill and addChildSkill.
						Skill child = new Skill(skill.getId()+"."+spec.getId());
						child.setHelpResourceBundle(helpBundle);
						child.setAttribute(skill.getAttribute());
						child.setPlugin(plugin);
						child.setResourceBundle(bundle);
						child.setParentSkill(skill);
						// Adding the child to the loaded list as well lets the ruleset find it by
						// id through getSkill, not only through its parent.
						skills.add(child);
						skill.addChildSkill(child);
					}
				}
			}
			// Sorting after unfolding places the child skills within the Skill natural order
			// together with the ordinary skills.
			Collections.sort(skills);
			if (logger.isDebugEnabled()) {
				for (Skill skill : skills) {
					logger.debug("* "+skill.getName());
				}
			}
			ruleset.addSkills(skills);
		} catch (Exception e) {
			// Only logged, so the caller gets no exception and carries on with the next load call.
			logger.fatal("Failed deserializing skills", e);
		}
	}

	//-------------------------------------------------------------------
	/**
	 * @param ruleset  The ruleset to add to
	 * @param plugin   Rule plugin providing the motivations
	 * @param source   Data source
	 */
	public static void loadMotivations(UbiquityRuleset ruleset, RulePlugin<? extends UbiquityCharacter> plugin, InputStream source, ResourceBundle bundle, ResourceBundle helpBundle) {
		logger.debug("Load motivations (Rules="+ruleset.getRoleplayingSystem()+", Plugin="+plugin.getID()+")");

		try {
			MotivationList motivations = ruleset.getSerializer().read(MotivationList.class, source);
			logger.info("Successfully loaded "+motivations.size()+" motivations");
			for (Motivation motivation : motivations) {
				motivation.setResourceBundle(bundle);
				motivation.setHelpResourceBundle(helpBundle);
				motivation.setPlugin(plugin);
			}
			// Sorted here for the debug listing, and sorted again by addMotivations once merged
			// with motivations from earlier loads.
			Collections.sort(motivations);
			if (logger.isDebugEnabled()) {
				for (Motivation motivation : motivations) {
					logger.debug("* "+motivation.getName());
				}
			}
			ruleset.addMotivations(motivations);
		} catch (Exception e) {
			logger.fatal("Failed deserializing motivations", e);
		}
	}

	//-------------------------------------------------------------------
	/**
	 * Throws an IllegalStateException if the archetypes cannot be read.
	 * @param ruleset  The ruleset to add to
	 * @param plugin   Rule plugin providing the archetypes
	 * @param source   Data source
	 */
	public static void loadArchetypes(UbiquityRuleset ruleset, RulePlugin<? extends UbiquityCharacter> plugin, InputStream source, ResourceBundle bundle, ResourceBundle helpBundle) {
		logger.debug("Load archetypes (Rules="+ruleset.getRoleplayingSystem()+", Plugin="+plugin.getID()+")");

		try {
			ArchetypeList archetypes = ruleset.getSerializer().read(ArchetypeList.class, source);
			logger.info("Successfully loaded "+archetypes.size()+" archetypes");
			for (Archetype archetype : archetypes) {
				archetype.setResourceBundle(bundle);
				archetype.setHelpResourceBundle(helpBundle);
				archetype.setPlugin(plugin);
			}
			Collections.sort(archetypes);
			if (logger.isDebugEnabled()) {
				for (Archetype archetype : archetypes) {
					// The debug listing also shows each archetype's motivations, which helps when
					// checking that archetype data points at loaded motivations.
					logger.debug("* "+archetype.getName()+" = "+archetype.getMotivations());
				}
			}
			ruleset.addArchetypes(archetypes);
		} catch (Exception e) {
			logger.fatal("Failed deserializing archetypes", e);
			// Rethrown like template failures, so a broken archetype stream stops the caller's
			// load sequence.
			throw new IllegalStateException("Failed deserializing archetypes", e);
		}
	}

	//-------------------------------------------------------------------
	/**
	 * @param ruleset  The ruleset to add to
	 * @param plugin   Rule plugin providing the flaws
	 * @param source   Data source
	 */
	public static void loadFlaws(UbiquityRuleset ruleset, RulePlugin<? extends UbiquityCharacter> plugin, InputStream source, ResourceBundle bundle, ResourceBundle helpBundle) {
		logger.debug("Load flaws (Rules="+ruleset.getRoleplayingSystem()+", Plugin="+plugin.getID()+")");

		try {
			FlawList flaws = ruleset.getSerializer().read(FlawList.class, source);
			logger.info("Successfully loaded "+flaws.size()+" flaws");
			for (Flaw flaw : flaws) {
				flaw.setResourceBundle(bundle);
				flaw.setHelpResourceBundle(helpBundle);
				flaw.setPlugin(plugin);
			}
			// addFlaws does not sort, so this sort only orders this batch; getFlaws sorts a copy
			// of the merged list on every call.
			Collections.sort(flaws);
			if (logger.isDebugEnabled()) {
				for (Flaw flaw : flaws) {
					logger.debug("* "+flaw);
					flaw.getHelpText();
					flaw.getPage();
				}
			}
			ruleset.addFlaws(flaws);
		} catch (Exception e) {
			logger.fatal("Failed deserializing flaws", e);
		}
	}

	//-------------------------------------------------------------------
	/**
	 * @param ruleset  The ruleset to add to
	 * @param plugin   Rule plugin providing the resources
	 * @param source   Data source
	 */
	public static void loadResources(UbiquityRuleset ruleset, RulePlugin<? extends UbiquityCharacter> plugin, InputStream source, ResourceBundle bundle, ResourceBundle helpBundle) {
		// Unlike the earlier loaders, this log line names neither the rule system nor the plugin.
		logger.debug("Load resources");

		try {
			ResourceList resources = ruleset.getSerializer().read(ResourceList.class, source);
			logger.info("Successfully loaded "+resources.size()+" resources");
			for (Resource res : resources) {
				res.setResourceBundle(bundle);
				res.setHelpResourceBundle(helpBundle);
				res.setPlugin(plugin);
			}
			// addResources sorts the merged list again after appending this batch.
			Collections.sort(resources);
			if (logger.isDebugEnabled()) {
				for (Resource res : resources) {
					logger.debug("* "+res);
				}
			}
			ruleset.addResources(resources);
		} catch (Exception e) {
			logger.fatal("Failed deserializing resources", e);
		}
	}

	//-------------------------------------------------------------------
	/**
	 * @param ruleset  The ruleset to add to
	 * @param plugin   Rule plugin providing the talents
	 * @param source   Data source
	 */
	public static void loadTalents(UbiquityRuleset ruleset, RulePlugin<? extends UbiquityCharacter> plugin, InputStream source, ResourceBundle bundle, ResourceBundle helpBundle) {
		logger.debug("Load talents");

		try {
			TalentList talents = ruleset.getSerializer().read(TalentList.class, source);
			logger.info("Successfully loaded "+talents.size()+" talents");
			for (Talent talent : talents) {
				talent.setResourceBundle(bundle);
				talent.setHelpResourceBundle(helpBundle);
				talent.setPlugin(plugin);
			}
			// addTalents does not sort, so the merged list is only ordered by getTalents, which
			// sorts a copy.
			Collections.sort(talents);
			if (logger.isDebugEnabled()) {
				for (Talent talent : talents) {
					logger.debug("* "+talent);
					talent.getHelpText();
					talent.getPage();
				}
			}
			ruleset.addTalents(talents);
		} catch (Exception e) {
			logger.fatal("Failed deserializing talents", e);
		}
	}

	//-------------------------------------------------------------------
	/**
	 * @param ruleset  The ruleset to add to
	 * @param plugin   Rule plugin providing the items
	 * @param source   Data source
	 */
	public static void loadItems(UbiquityRuleset ruleset, RulePlugin<? extends UbiquityCharacter> plugin, InputStream source, ResourceBundle bundle, ResourceBundle helpBundle) {
		logger.debug("Load items");

		try {
			// Item entries are ItemTemplate objects from the items package; the ruleset can filter
			// them later by ItemType.
			ItemTemplateList items = ruleset.getSerializer().read(ItemTemplateList.class, source);
			logger.info("Successfully loaded "+items.size()+" items");
			for (ItemTemplate item : items) {
				item.setResourceBundle(bundle);
				item.setHelpResourceBundle(helpBundle);
				item.setPlugin(plugin);
			}
			// addItems keeps insertion order; both getItemTemplates variants sort their returned
			// copies.
			Collections.sort(items);
			if (logger.isDebugEnabled()) {
				for (ItemTemplate item : items) {
					logger.debug("* "+item);
				}
			}
			ruleset.addItems(items);
		} catch (Exception e) {
			// Only logged, so no item from this stream reaches the ruleset and the caller sees no
			// error.
			logger.fatal("Failed deserializing items", e);
		}
	}

}
