/*
 * Holds the loaded game data of one rule system (templates, skills, motivations, archetypes,
 * talents, resources, flaws and item templates) in separate lists. Alongside them it keeps the
 * Persister that UbiquityCore reads through and a replaceable calculation utility. The lists only
 * grow through the add methods, and lookups by id scan linearly and return the first match or
 * null. Skills, motivations and archetypes are sorted on insert and handed out as live lists.
 * Flaws, talents, resources and item templates are returned as sorted copies, and templates as an
 * unsorted copy in insertion order.
 */
package org.cymeren.ubiquity;

import de.rpgframework.core.RoleplayingSystem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;
import org.cymeren.simplepersist.Persister;
import org.cymeren.simplepersist.Serializer;
import org.cymeren.ubiquity.items.ItemTemplate;
import org.cymeren.ubiquity.items.ItemTemplateList;
import org.cymeren.ubiquity.items.ItemType;

public class UbiquityRuleset {

	private Logger logger;

	private RoleplayingSystem rulesystem;
	private Persister serializer;
	private GenerationTemplateList templates;
	private MotivationList motivations;
	private ArchetypeList archetypes;
	private SkillList skills;
	private TalentList talents;
	private ResourceList resources;
	private FlawList flaws;
	private ItemTemplateList items;
	private UbiquityCalculationUtil utility;

	//-------------------------------------------------------------------
	public UbiquityRuleset(RoleplayingSystem rulesystem) {
		this.rulesystem = rulesystem;
		// For example, a system whose enum name is FOO logs to "ubiquity.foo", a child of the
		// core's "ubiquity" logger.
		logger = Logger.getLogger("ubiquity."+rulesystem.name().toLowerCase());
		serializer = new Persister();
		// A static call, so the registration is not tied to the serializer instance created just
		// above.
		Persister.putContext(UbiquityCore.KEY_RULES, rulesystem);
		templates = new GenerationTemplateList();
		skills = new SkillList();
		motivations = new MotivationList();
		archetypes = new ArchetypeList();
		talents = new TalentList();
		resources = new ResourceList();
		flaws = new FlawList();
		items = new ItemTemplateList();
		// Default calculation utility, which setUtilities can replace after construction.
		utility = new UbiquityUtils();
	}

	//-------------------------------------------------------------------
	public RoleplayingSystem getRoleplayingSystem() {
		return rulesystem;
	}

	//-------------------------------------------------------------------
	public Serializer getSerializer() {
		// UbiquityCore's loaders deserialize every list through this instance.
		return serializer;
	}

	//--------------------------------------------------------------------
	public void addTemplates(Collection<GenerationTemplate> toAdd) {
		logger.debug("Add "+toAdd.size()+" templates to "+rulesystem+" ruleset");
		// No sorting and no duplicate check, so templates keep the order in which they were
		// loaded.
		templates.addAll(toAdd);
	}

	//--------------------------------------------------------------------
	public List<GenerationTemplate> getTemplates() {
		// A copy, so callers cannot change the ruleset's template list through it.
		return new ArrayList<GenerationTemplate>(templates);
	}

	//--------------------------------------------------------------------
	public GenerationTemplate getDefaultTemplate() {
		// The first template flagged as default wins. Without one, the first template added is
		// used, and null comes back when none has been loaded.
		for (GenerationTemplate templ : templates)
			if (templ.isDefaultChoice())
				return templ;
		if (!templates.isEmpty())
			return templates.get(0);
		return null;
	}

	//-------------------------------------------------------------------
	public GenerationTemplate getTemplate(String key) {
		// Exact id match with a linear scan; the first hit is returned, and null when nothing
		// matches. The other get-by-key methods work the same way.
		for (GenerationTemplate templ : templates)
			if (templ.getId().equals(key))
				return templ;
		return null;
	}

	//--------------------------------------------------------------------
	public void addSkills(Collection<Skill> toAdd) {
		logger.debug("Add "+toAdd.size()+" skills to "+rulesystem+" ruleset");
		// Appending and then re-sorting the whole list lets skills from several plugins interleave
		// in natural order; duplicate ids are kept.
		skills.addAll(toAdd);
		Collections.sort(skills);
	}

	//--------------------------------------------------------------------
	public List<Skill> getSkills() {
		// Returns the internal list itself, so a caller's changes alter the ruleset;
		// getMotivations and getArchetypes behave the same.
		return skills;
	}

	//--------------------------------------------------------------------
	public Skill getSkill(String key) {
		for (Skill  data : skills)
			if (data.getId().equals(key))
				return data;
		return null;
	}

	//--------------------------------------------------------------------
	public void addMotivations(Collection<Motivation> toAdd) {
		logger.debug("Add "+toAdd.size()+" motivation to "+rulesystem+" ruleset");
		motivations.addAll(toAdd);
		Collections.sort(motivations);
	}

	//--------------------------------------------------------------------
	public List<Motivation> getMotivations() {
		return motivations;
	}

	//--------------------------------------------------------------------
	public Motivation getMotivation(String key) {
		for (Motivation  data : motivations)
			if (data.getId().equals(key))
				return data;
		return null;
	}

	//--------------------------------------------------------------------
	public void addArchetypes(Collection<Archetype> toAdd) {
		logger.debug("Add "+toAdd.size()+" archetypes to "+rulesystem+" ruleset");
		archetypes.addAll(toAdd);
		Collections.sort(archetypes);
	}

	//--------------------------------------------------------------------
	public List<Archetype> getArchetypes() {
		return archetypes;
	}

	//--------------------------------------------------------------------
	public Archetype getArchetype(String key) {
		for (Archetype  data : archetypes)
			if (data.getId().equals(key))
				return data;
		return null;
	}

	//--------------------------------------------------------------------
	public void addFlaws(Collection<Flaw> toAdd) {
		logger.debug("Add "+toAdd.size()+" flaws to "+rulesystem+" ruleset");
		// Not sorted on insert; getFlaws sorts a fresh copy on each call instead.
		flaws.addAll(toAdd);
	}

	//--------------------------------------------------------------------
	public List<Flaw> getFlaws() {
		List<Flaw> ret = new ArrayList<>(flaws);
		Collections.sort(ret);
		return ret;
	}

	//--------------------------------------------------------------------
	public Flaw getFlaw(String key) {
		for (Flaw  data : flaws)
			if (data.getId().equals(key))
				return data;
		return null;
	}

	//--------------------------------------------------------------------
	public void addResources(Collection<Resource> toAdd) {
		logger.debug("Add "+toAdd.size()+" resources to "+rulesystem+" ruleset");
		resources.addAll(toAdd);
		Collections.sort(resources);
	}

	//--------------------------------------------------------------------
	public List<Resource> getResources() {
		// The list is already sorted by addResources, yet a separate sorted copy is still built,
		// so callers never hold the internal list.
		List<Resource> ret = new ArrayList<>(resources);
		Collections.sort(ret);
		return ret;
	}

	//--------------------------------------------------------------------
	public Resource getResource(String key) {
		for (Resource  data : resources)
			if (data.getId().equals(key))
				return data;
		return null;
	}

	//--------------------------------------------------------------------
	public void addTalents(Collection<Talent> toAdd) {
		logger.debug("Add "+toAdd.size()+" talents to "+rulesystem+" ruleset");
		// Like flaws, talents stay in insertion order internally and are only sorted in the copy
		// getTalents returns.
		talents.addAll(toAdd);
	}

	//--------------------------------------------------------------------
	public List<Talent> getTalents() {
		List<Talent> ret = new ArrayList<>(talents);
		Collections.sort(ret);
		return ret;
	}

	//-------------------------------------------------------------------
	public Talent getTalent(String key) {
		for (Talent  data : talents)
			if (data.getId().equals(key))
				return data;
		return null;
	}

	//--------------------------------------------------------------------
	public void addItems(Collection<ItemTemplate> toAdd) {
		logger.debug("Add "+toAdd.size()+" items to "+rulesystem+" ruleset");
		items.addAll(toAdd);
	}

	//--------------------------------------------------------------------
	public List<ItemTemplate> getItemTemplates() {
		// Sorted copy of all item templates, whatever their type.
		List<ItemTemplate> ret = new ArrayList<>(items);
		Collections.sort(ret);
		return ret;
	}

	//--------------------------------------------------------------------
	public List<ItemTemplate> getItemTemplates(ItemType type) {
		// Keeps the templates for which isType(type) holds and sorts them; returns an empty list
		// when none match.
		List<ItemTemplate> ret = new ArrayList<>();
		for (ItemTemplate item : items)
			if (item.isType(type))
				ret.add(item);
		Collections.sort(ret);
		return ret;
	}

	//-------------------------------------------------------------------
	public ItemTemplate getItemTemplate(String key) {
		for (ItemTemplate  data : items)
			if (data.getId().equals(key))
				return data;
		return null;
	}

	//--------------------------------------------------------------------
	/**
	 * @return the utility
	 */
	public UbiquityCalculationUtil getUtilities() {
		return utility;
	}

	//--------------------------------------------------------------------
	/**
	 * @param utility the utility to set
	 */
	public void setUtilities(UbiquityCalculationUtil utility) {
		// Replaces the calculation utility that getUtilities hands out from then on.
		this.utility = utility;
	}

}
