/*
 * Saves and lists the players; both calls can fail with an IOException.
 */
package de.rpgframework.core;

import java.io.IOException;
import java.util.List;

/**
 * Stores the players.
 */
public interface PlayerService {

	public void savePlayer(Player player) throws IOException;

	public List<Player> getPlayers() throws IOException;

}
