package org.cymeren.rpgframework.social;

import java.io.IOException;
import java.util.Arrays;

import org.cymeren.rpgframework.PlayerImpl;

import de.rpgframework.RPGFramework;
import de.rpgframework.RPGFrameworkLoader;
import de.rpgframework.addressbook.InfoType;
import de.rpgframework.core.EventBus;
import de.rpgframework.core.Player;
import de.rpgframework.core.PlayerService;
import de.rpgframework.social.Friend;
import de.rpgframework.social.SocialNetworkProvider;

/**
 * Example of the social network support (see README "Social network"): prints the
 * friends the social networks report, each with the player it belongs to, and the
 * friends bound to each stored player.
 * Arguments (optional): "player &lt;id&gt; &lt;first name&gt; &lt;last name&gt;" stores a player first,
 * "bind &lt;user&gt; &lt;player id&gt;" binds the friend with that user name to the stored player.
 */
public class SocialNetworkExample {

	//-------------------------------------------------------------------
	public static void main(String[] args) throws IOException {
		EventBus.addListener((src, type, values) -> System.out.println("event "+type+": "+Arrays.toString(values)));
		RPGFramework framework = RPGFrameworkLoader.getInstance();
		SocialNetworkProvider social = framework.getSocialNetworkProvider();
		PlayerService players = framework.getPlayerService();

		if (args.length==4 && args[0].equals("player")) {
			PlayerImpl player = new PlayerImpl(args[1]);
			player.set(InfoType.FIRSTNAME, args[2]);
			player.set(InfoType.LASTNAME, args[3]);
			players.savePlayer(player);
		} else if (args.length==3 && args[0].equals("bind")) {
			Friend friend = social.getFriends().stream().filter(f -> f.getUser().equals(args[1])).findFirst().orElse(null);
			Player player = players.getPlayers().stream().filter(p -> ((PlayerImpl)p).getId().equals(args[2])).findFirst().orElse(null);
			if (friend==null || player==null) {
				System.err.println("Unknown friend or player");
				System.exit(1);
			}
			social.bindPlayer(friend, player);
		}

		for (Friend friend : social.getFriends())
			System.out.println("friend "+friend+" -> player "+social.getBoundPlayer(friend));
		for (Player player : players.getPlayers())
			System.out.println("player "+player+" <- friends "+social.getBoundFriends(player));
	}

}
