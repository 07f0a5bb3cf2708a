package de.rpgframework;

/**
 * Rule data of a plug-in that has a page reference and a help text.
 */
public interface PluginData {

	public String getPageI18NKey();

	public String getHelpI18NKey();

}
