package de.rpgframework.addressbook;

/**
 * Kinds of information on a contact or player.
 */
public enum InfoType {
	FIRSTNAME,
	LASTNAME,
}
