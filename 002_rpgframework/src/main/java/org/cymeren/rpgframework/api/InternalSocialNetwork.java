package org.cymeren.rpgframework.api;

import de.rpgframework.ConfigContainer;
import de.rpgframework.social.OnlineService;

/**
 * A social network the framework uses. Implementations are found with
 * {@link java.util.ServiceLoader} (META-INF/services/org.cymeren.rpgframework.api.InternalSocialNetwork).
 */
public interface InternalSocialNetwork extends OnlineService {

	/**
	 * @param cfg       Configuration container for social networks, to add own options to
	 * @param callback  Where to report the friends found
	 */
	public void initialize(ConfigContainer cfg, InternalSocialNetworkCallback callback);

}
