/*
 * Holds a player's folder ID, a list of URIs without duplicates and one info value per InfoType;
 * PlayerServiceImpl saves these and rebuilds them from disk.
 */
package org.cymeren.rpgframework;

import java.net.URI;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import de.rpgframework.addressbook.InfoType;
import de.rpgframework.core.Player;

/**
 * A player, stored by the {@link PlayerServiceImpl} in a folder of its own.
 */
public class PlayerImpl implements Player {

	private String id;
	private List<URI> ids = new ArrayList<>();
	private Map<InfoType,String> info = new EnumMap<>(InfoType.class);

	//-------------------------------------------------------------------
	public PlayerImpl() {
		// Without a given ID a random UUID string becomes the folder name, so each new player gets
		// a folder of its own.
		this(UUID.randomUUID().toString());
	}

	//-------------------------------------------------------------------
	/**
	 * @param id Name of the player's folder
	 */
	public PlayerImpl(String id) {
		this.id = id;
	}

	//-------------------------------------------------------------------
	public String toString() {
		return id+info+ids;
	}

	//-------------------------------------------------------------------
	public String getId() {
		return id;
	}

	@Override
	public void addID(URI uri) {
		// Duplicates are found by URI equals(), so adding the same URI twice keeps one entry, in
		// the order of first addition.
		if (!ids.contains(uri))
			ids.add(uri);
	}

	@Override
	public boolean containsID(URI uri) {
		return ids.contains(uri);
	}

	@Override
	public List<URI> getIDs() {
		// The live list is returned, so changes made through it skip the duplicate check of
		// addID().
		return ids;
	}

	@Override
	public String get(InfoType type) {
		return info.get(type);
	}

	//-------------------------------------------------------------------
	public void set(InfoType type, String value) {
		info.put(type, value);
	}

}
