/*
 * Persists players as properties files, one folder per player under the given directory, and
 * rebuilds them by scanning that directory. savePlayer() writes each set InfoType under its enum
 * name and the URIs as consecutive id.N keys; getPlayers() reads the same keys back, so the two
 * must agree on this layout.
 */
package org.cymeren.rpgframework;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.net.URI;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import de.rpgframework.addressbook.InfoType;
import de.rpgframework.core.Player;
import de.rpgframework.core.PlayerService;

/**
 * Keeps each player in &lt;data&gt;/player/&lt;id&gt;/player.properties
 * (its infos by InfoType name, its IDs as id.0, id.1, ...).
 */
public class PlayerServiceImpl implements PlayerService {

	private final static String FILE = "player.properties";

	private Path dir;

	//-------------------------------------------------------------------
	public PlayerServiceImpl(Path dir) {
		this.dir = dir;
	}

	//-------------------------------------------------------------------
	@Override
	public void savePlayer(Player player) throws IOException {
		// The cast gives access to the folder ID; only PlayerImpl instances can be saved, and any
		// other Player fails with ClassCastException.
		PlayerImpl impl = (PlayerImpl) player;
		Properties pro = new Properties();
		for (InfoType type : InfoType.values()) {
			if (player.get(type)!=null)
				pro.setProperty(type.name(), player.get(type));
		}
		// Numbering starts at 0 and has no gaps, which getPlayers() relies on because it stops at
		// the first missing index.
		int i=0;
		for (URI uri : player.getIDs())
			pro.setProperty("id."+(i++), uri.toString());
		Path file = dir.resolve(impl.getId()).resolve(FILE);
		// Creates the player folder, and the base directory with it, on the first save.
		Files.createDirectories(file.getParent());
		try (Writer out = Files.newBufferedWriter(file)) {
			pro.store(out, null);
		}
	}

	//-------------------------------------------------------------------
	@Override
	public List<Player> getPlayers() throws IOException {
		List<Player> ret = new ArrayList<>();
		if (!Files.isDirectory(dir))
			return ret;
		// Each subfolder's name becomes the player ID; plain files in the base directory are
		// ignored.
		try (DirectoryStream<Path> dirs = Files.newDirectoryStream(dir, Files::isDirectory)) {
			for (Path playerDir : dirs) {
				Path file = playerDir.resolve(FILE);
				if (!Files.exists(file))
					continue;
				Properties pro = new Properties();
				try (Reader in = Files.newBufferedReader(file)) {
					pro.load(in);
				}
				PlayerImpl player = new PlayerImpl(playerDir.getFileName().toString());
				for (InfoType type : InfoType.values()) {
					if (pro.getProperty(type.name())!=null)
						player.set(type, pro.getProperty(type.name()));
				}
				for (int i=0; pro.getProperty("id."+i)!=null; i++)
					player.addID(URI.create(pro.getProperty("id."+i)));
				ret.add(player);
			}
		}
		return ret;
	}

}
