package de.rpgframework;

/**
 * What a {@link RulePlugin} offers.
 */
public enum RulePluginFeatures {
	/** Creating (and modifying) characters */
	CHARACTER_CREATION,
	/** A screen to enter rule data */
	DATA_INPUT,
	/** Rule data only */
	DATA,
}
