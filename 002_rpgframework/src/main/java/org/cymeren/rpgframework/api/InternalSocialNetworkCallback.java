package org.cymeren.rpgframework.api;

import de.rpgframework.social.Friend;

/**
 * How an {@link InternalSocialNetwork} reports what it finds.
 */
public interface InternalSocialNetworkCallback {

	public void addedFriend(Friend friend);

	public void updatedFriend(Friend friend);

}
