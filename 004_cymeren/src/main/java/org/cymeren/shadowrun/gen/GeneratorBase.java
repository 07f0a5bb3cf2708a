/*
 * Common state of generators: the name key given by the subclass, the bundles and plugin handed in
 * through setters, and the model that each subclass's start stores. getName and toString read the
 * name from the core bundle, not from the bundle set here.
 */
package org.cymeren.shadowrun.gen;

import de.rpgframework.RulePlugin;

import java.util.PropertyResourceBundle;

import org.apache.log4j.Logger;
import org.cymeren.shadowrun.ShadowrunCharacter;
import org.cymeren.shadowrun.ShadowrunCore;

/**
 * What the generators share: the bundles and plugin they are given by the
 * plugin, their name and the character they create.
 */
public abstract class GeneratorBase implements CharacterGenerator {

	protected final static Logger logger = Logger.getLogger("shadowrun.gen");

	private PropertyResourceBundle i18n;
	private PropertyResourceBundle i18nHelp;
	private RulePlugin<ShadowrunCharacter> plugin;
	private String nameKey;

	/**
	 * Null until a subclass's start assigns it; subclasses read and write it directly.
	 */
	protected ShadowrunCharacter model;

	//-------------------------------------------------------------------
	protected GeneratorBase(String nameKey) {
		this.nameKey = nameKey;
	}

	//-------------------------------------------------------------------
	public void setResourceBundle(PropertyResourceBundle i18n) {
		this.i18n = i18n;
	}

	//-------------------------------------------------------------------
	public void setHelpResourceBundle(PropertyResourceBundle i18nHelp) {
		this.i18nHelp = i18nHelp;
	}

	//-------------------------------------------------------------------
	public void setPlugin(RulePlugin<ShadowrunCharacter> plugin) {
		this.plugin = plugin;
	}

	//-------------------------------------------------------------------
	@Override
	public String getName() {
		// A missing nameKey throws MissingResourceException, and toString fails with it too.
		return ShadowrunCore.getI18nResources().getString(nameKey);
	}

	//-------------------------------------------------------------------
	public String toString() {
		return getName();
	}

}
