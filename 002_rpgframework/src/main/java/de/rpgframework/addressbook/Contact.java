package de.rpgframework.addressbook;

/**
 * An entry of an address book.
 */
public interface Contact {

	/**
	 * @return The information of the given type, or null if unknown
	 */
	public String get(InfoType type);

}
