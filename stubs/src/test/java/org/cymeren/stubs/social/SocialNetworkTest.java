/*
 * Checks that friends read from a temporary friends file reach the event bus and the friend list,
 * with a repeated friend counted once. It also checks how friends are bound to stored players,
 * either by matching first and last names or by an explicit binding.
 */
package org.cymeren.stubs.social;

import static org.junit.jupiter.api.Assertions.*;

import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.cymeren.rpgframework.PlayerImpl;
import org.cymeren.rpgframework.api.InternalSocialNetwork;
import org.cymeren.rpgframework.api.InternalSocialNetworkCallback;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import de.rpgframework.ConfigContainer;
import de.rpgframework.RPGFrameworkLoader;
import de.rpgframework.addressbook.InfoType;
import de.rpgframework.core.EventBus;
import de.rpgframework.core.Player;
import de.rpgframework.core.PlayerService;
import de.rpgframework.social.Friend;
import de.rpgframework.social.SocialNetworkProvider;

/**
 * The framework's social network wrapper with the file network found by ServiceLoader,
 * after a network (registered in the test resources) that fails to initialize.
 */
class SocialNetworkTest {

	public static class FailingNetwork implements InternalSocialNetwork {
		public void initialize(ConfigContainer cfg, InternalSocialNetworkCallback callback) {
			throw new IllegalStateException("offline");
		}
	}

	static List<String> events = new ArrayList<>();
	static SocialNetworkProvider social;
	static PlayerService players;

	@BeforeAll
	static void start(@TempDir Path dir) throws Exception {
		Files.writeString(dir.resolve("friends.txt"), "# id;user;first;last\nsocial:anna;anna;Anna;Smith\nsocial:as;annas;Anna;Smith\nsocial:bob;bob;Bob;Jones\n");
		Files.writeString(dir.resolve("settings.properties"), "social.friends_file="+dir.resolve("friends.txt").toString().replace("\\", "/")+"\n");
		System.setProperty("data.dir", dir.toString());
		EventBus.addListener((src, type, values) -> events.add(type+" "+((Friend)values[0]).getUser()));
		social = RPGFrameworkLoader.getInstance().getSocialNetworkProvider();
		players = RPGFrameworkLoader.getInstance().getPlayerService();
	}

	static Friend friend(String user) {
		return social.getFriends().stream().filter(f -> f.getUser().equals(user)).findFirst().get();
	}

	static String id(Player player) {
		return (player==null) ? null : ((PlayerImpl)player).getId();
	}

	@Test
	void friendEvents() {
		assertEquals(2, social.getOnlineServices().size());
		assertEquals(List.of("SOCIAL_FRIEND_FOUND anna", "SOCIAL_FRIEND_FOUND annas", "SOCIAL_FRIEND_FOUND bob"), events.subList(0, 3));
		InternalSocialNetworkCallback callback = (InternalSocialNetworkCallback) social;
		callback.addedFriend(new FileSocialNetwork.FileFriend(URI.create("social:bob"), "bob", "Bob", "Jones"));
		callback.updatedFriend(friend("anna"));
		assertEquals(List.of("SOCIAL_FRIEND_FOUND bob", "SOCIAL_FRIEND_UPDATED anna"), events.subList(3, 5));
		assertEquals(3, social.getFriends().size());
	}

	@Test
	void boundPlayer() throws Exception {
		PlayerImpl named = new PlayerImpl("named");
		named.set(InfoType.FIRSTNAME, "Anna");
		named.set(InfoType.LASTNAME, "Smith");
		players.savePlayer(named);
		players.savePlayer(new PlayerImpl("nameless"));

		assertNull(social.getBoundPlayer(friend("bob")));
		assertEquals("named", id(social.getBoundPlayer(friend("annas"))));
		Player nameless = players.getPlayers().stream().filter(p -> id(p).equals("nameless")).findFirst().get();
		social.bindPlayer(friend("anna"), nameless);
		// read back from the player store: the bound ID wins over the matching names
		assertEquals("nameless", id(social.getBoundPlayer(friend("anna"))));
		assertEquals("named", id(social.getBoundPlayer(friend("annas"))));
		assertEquals(List.of(friend("anna")), social.getBoundFriends(nameless));
	}
}
