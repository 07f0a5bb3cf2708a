package de.rpgframework.social;

import java.net.URI;

import de.rpgframework.addressbook.Contact;

/**
 * A contact known in an online service.
 */
public interface Friend extends Contact {

	/**
	 * @return Identifies the friend in the online service he is known in
	 */
	public URI getIdentifier();

	/**
	 * @return The friend's user name in the online service
	 */
	public String getUser();

}
