package de.rpgframework.social;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import de.rpgframework.addressbook.Contact;
import de.rpgframework.core.Player;

/**
 * Access to the friends found in the online services, and their
 * binding to the players of the framework.
 */
public interface SocialNetworkProvider {

	public boolean confirmSubscription(Contact contact);

	/**
	 * @return All friends reported by the online services
	 */
	public List<Friend> getFriends();

	public Collection<OnlineService> getOnlineServices();

	public boolean requestSubscription(Contact contact, Map<String, String> params);

	public List<Contact> search(String pattern);

	public void setUsedService(OnlineService.Feature feature, OnlineService service);

	/**
	 * Remember that the friend is the given player
	 */
	public void bindPlayer(Friend friend, Player player);

	public void unbindPlayer(Friend friend, Player player);

	/**
	 * @return The player bound to this friend - or, failing that, one with
	 *    the same first and last name. Null if there is none.
	 */
	public Player getBoundPlayer(Friend friend);

	/**
	 * @return The known friends bound to the player
	 */
	public List<Friend> getBoundFriends(Player player);

}
