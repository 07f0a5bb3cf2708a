/*
 * Gathers every InternalSocialNetwork that ServiceLoader finds behind one SocialNetworkProvider,
 * and also acts as the callback those networks report friends to. The constructor first discovers
 * the networks. It then initializes each one with a shared "social" config container and this
 * object as callback, so friends can arrive from that point on. Friends reported through
 * addedFriend go into one shared list, which getFriends and getBoundFriends read. Players are
 * linked to friends by adding the friend's identifier URI to the player and saving the player;
 * getBoundPlayer looks for that URI first and falls back to matching first and last name.
 */
package org.cymeren.rpgframework.social;

import de.rpgframework.ConfigContainer;
import de.rpgframework.RPGFrameworkLoader;
import de.rpgframework.addressbook.Contact;
import de.rpgframework.addressbook.InfoType;
import de.rpgframework.core.EventBus;
import de.rpgframework.core.EventType;
import de.rpgframework.core.Player;
import de.rpgframework.social.Friend;
import de.rpgframework.social.OnlineService;
import de.rpgframework.social.SocialNetworkProvider;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;

import org.apache.log4j.Logger;
import org.cymeren.rpgframework.ConfigContainerImpl;
import org.cymeren.rpgframework.api.InternalSocialNetwork;
import org.cymeren.rpgframework.api.InternalSocialNetworkCallback;

public class InternalSocialNetworkWrapper implements SocialNetworkProvider, InternalSocialNetworkCallback {
	
	private final static Logger logger = Logger.getLogger("babylon");
	
	/**
	 * Networks that loaded without error; each also serves as an OnlineService for
	 * getOnlineServices.
	 */
	private List<InternalSocialNetwork> networks;
	/**
	 * Friends reported by all networks, with no duplicates as judged by Friend.equals; getFriends
	 * hands out this list itself, not a copy.
	 */
	private List<Friend> allContacts ;
	
	//-------------------------------------------------------------------
	public InternalSocialNetworkWrapper(ConfigContainerImpl config) {
		this.networks = new ArrayList<InternalSocialNetwork>();
		this.allContacts = new ArrayList<Friend>();
		
		// Each provider is instantiated by next(), so catching Throwable there logs and skips a
		// provider that fails to load while the others still load.
		Iterator<InternalSocialNetwork> it = ServiceLoader.load(InternalSocialNetwork.class).iterator();
		while (it.hasNext()) {
			try {
				InternalSocialNetwork intern = it.next();
				logger.info("Found social network "+intern.getClass());
				networks.add(intern);
			} catch (Throwable e) {
				logger.fatal("Failed loading InternalSocialNetwork", e);
			}
		}
		
		// All networks share this single "social" child container of the given config.
		ConfigContainer social = config.createContainer("social");
		// Initialization runs only after discovery has finished; a network that throws here is
		// logged but stays in the list, so getOnlineServices still returns it.
		for (InternalSocialNetwork network : networks) {
			try {
				logger.warn("--------------init "+network+"-------------");
				// Passing this as callback lets the network call addedFriend or updatedFriend;
				// allContacts is created before this loop, so callbacks made during initialize
				// have a list to add to.
				network.initialize(social, this);
			} catch (Exception e) {
				logger.fatal("Failed setting up social network "+network, e);
			}
		}
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.rpgframework.social.SocialNetworkProvider#confirmSubscription(de.rpgframework.addressbook.Contact)
	 */
	@Override
	public boolean confirmSubscription(Contact contact) {
		return false;
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.rpgframework.social.SocialNetworkProvider#getFriends()
	 */
	@Override
	public List<Friend> getFriends() {
		return allContacts;
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.rpgframework.social.SocialNetworkProvider#getOnlineServices()
	 */
	@Override
	public Collection<OnlineService> getOnlineServices() {
		// Returns a fresh copy, so callers can change it without affecting the list of loaded
		// networks.
		return new ArrayList<OnlineService>(networks);
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.rpgframework.social.SocialNetworkProvider#requestSubscription(de.rpgframework.addressbook.Contact, java.util.Map)
	 */
	@Override
	public boolean requestSubscription(Contact contact, Map<String, String> params) {
		return false;
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.rpgframework.social.SocialNetworkProvider#search(java.lang.String)
	 */
	@Override
	public List<Contact> search(String pattern) {
		return null;
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.rpgframework.social.SocialNetworkProvider#setUsedService(de.rpgframework.social.OnlineService.Feature, de.rpgframework.social.OnlineService)
	 */
	@Override
	public void setUsedService(OnlineService.Feature feature, OnlineService service) {
	}
	
	//-------------------------------------------------------------------
	/**
	 * @see de.rpgframework.social.SocialNetworkProvider#bindPlayer(de.rpgframework.social.Friend, de.rpgframework.core.Player)
	 */
	@Override
	public void bindPlayer(Friend friend, Player player) {
		logger.warn("TODO: bind friend "+friend+" to player "+player);
		// The friend's identifier URI becomes one of the player's IDs, and getBoundPlayer and
		// getBoundFriends later match on this URI.
		URI uri = friend.getIdentifier();
		String user = friend.getUser();
		logger.info("uri  = "+uri);
		logger.info("user = "+user);
		
		player.addID(uri);
		try {
			// The player is saved right away; a save failure is only logged, and the ID stays
			// added in memory.
			RPGFrameworkLoader.getInstance().getPlayerService().savePlayer(player);
		} catch (IOException e) {
			logger.error("Failed saving player",e);
		}
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.rpgframework.social.SocialNetworkProvider#unbindPlayer(de.rpgframework.social.Friend, de.rpgframework.core.Player)
	 */
	@Override
	public void unbindPlayer(Friend friend, Player player) {
		logger.warn("TODO: Unbind friend "+friend+" from player "+player);
		
	}

	//-------------------------------------------------------------------
	/**
	 * @see org.cymeren.rpgframework.api.InternalSocialNetworkCallback#addedFriend(de.rpgframework.social.Friend)
	 */
	@Override
	public void addedFriend(Friend friend) {
		// A friend already in the list is not added again, but the FOUND event fires on every
		// call, including for duplicates.
		if (!allContacts.contains(friend))
			allContacts.add(friend);
		EventBus.fireEvent(this, EventType.SOCIAL_FRIEND_FOUND, friend);
	}

	//-------------------------------------------------------------------
	/**
	 * @see org.cymeren.rpgframework.api.InternalSocialNetworkCallback#updatedFriend(de.rpgframework.social.Friend)
	 */
	@Override
	public void updatedFriend(Friend friend) {
		// Only fires the event; allContacts is not touched, so the stored Friend object is not
		// replaced.
		EventBus.fireEvent(this, EventType.SOCIAL_FRIEND_UPDATED, friend);
	}

	//-------------------------------------------------------------------
	@Override
	public Player getBoundPlayer(Friend contact) {
		logger.debug("getBoundPlayer for "+contact.getIdentifier()+"   user="+contact.getUser());
		try {
			// Works in two passes: an exact match of the friend's identifier URI against each
			// player's IDs, then a guess by first and last name. For example, a friend bound by
			// bindPlayer is found in the first pass even if the names differ, while an unbound
			// friend whose names equal a player's is matched in the second pass. Returns the first
			// match in service order, or null if nothing matches or the players cannot be read.
			for (Player player : RPGFrameworkLoader.getInstance().getPlayerService().getPlayers()) {
				if (player.containsID(contact.getIdentifier())) {
					return player;
				}
			}
			
			// Matching by name
			for (Player player : RPGFrameworkLoader.getInstance().getPlayerService().getPlayers()) {
				// Players missing either name are skipped, so the equals calls below never run on
				// a null receiver; a null name on the contact just gives no match.
				if (player.get(InfoType.FIRSTNAME)==null || player.get(InfoType.LASTNAME)==null)
					continue;
				
				boolean fnMatch = player.get(InfoType.FIRSTNAME).equals(contact.get(InfoType.FIRSTNAME));
				boolean lnMatch = player.get(InfoType.LASTNAME).equals(contact.get(InfoType.LASTNAME));
				if (fnMatch && lnMatch) {
					logger.debug("Guess that "+player+" matches "+contact+" by name");
					return player;
				}
			}
		} catch (IOException e) {
			logger.error("Failed accessing players", e);
		}
		
		return null;
	}

	/**
	 * For each of the player's IDs in order, adds the first known friend with that identifier and
	 * skips IDs with no known friend. Only friends already reported through addedFriend can be
	 * found.
	 */
	public List<Friend> getBoundFriends(Player player) {
		List<Friend> ret = new ArrayList<Friend>();

		for (URI uri : player.getIDs()) {
			logger.debug(" is "+uri+" a known friend?");
			
			for (Friend friend : allContacts) {
				if (uri.equals(friend.getIdentifier())) {
					ret.add(friend);
					// Stops at the first friend with this URI, so at most one friend is returned
					// per ID.
					break;
				}
			}
		}
		
		return ret;
	}
}
