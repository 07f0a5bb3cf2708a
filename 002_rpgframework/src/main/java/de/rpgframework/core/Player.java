package de.rpgframework.core;

import java.net.URI;
import java.util.List;

import de.rpgframework.addressbook.InfoType;

/**
 * A person playing with the user, known by the IDs it has in online
 * services.
 */
public interface Player {

	public void addID(URI id);

	public boolean containsID(URI id);

	public List<URI> getIDs();

	public String get(InfoType type);

}
