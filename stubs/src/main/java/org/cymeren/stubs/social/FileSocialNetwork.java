/*
 * STAND-IN for an online social network (a real InternalSocialNetwork is an online
 * service this project can't have). Found by ServiceLoader like a real one, it reads
 * its friends from a small text file and reports each through the callback.
 * The file is named by the option "friends_file" of the container it is given,
 * i.e. "social.friends_file=<path>" in <data>/settings.properties. One friend a line:
 *     <identifier URI>;<user>;<first name>;<last name>
 * Blank lines and lines starting with '#' are skipped.
 */
package org.cymeren.stubs.social;

import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.apache.log4j.Logger;
import org.cymeren.rpgframework.ConfigContainerImpl;
import org.cymeren.rpgframework.api.InternalSocialNetwork;
import org.cymeren.rpgframework.api.InternalSocialNetworkCallback;

import de.rpgframework.ConfigContainer;
import de.rpgframework.addressbook.InfoType;
import de.rpgframework.social.Friend;

public class FileSocialNetwork implements InternalSocialNetwork {

	private final static Logger logger = Logger.getLogger("babylon");

	//-------------------------------------------------------------------
	@Override
	public void initialize(ConfigContainer cfg, InternalSocialNetworkCallback callback) {
		String file = ((ConfigContainerImpl)cfg).createOption("friends_file", "").getValue();
		if (file.isEmpty()) {
			logger.warn("No social.friends_file configured: no friends");
			return;
		}
		try {
			for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
				line = line.trim();
				if (line.isEmpty() || line.startsWith("#"))
					continue;
				String[] tok = line.split(";", -1);
				if (tok.length<4) {
					logger.warn("Invalid friend line in "+file+": "+line);
					continue;
				}
				callback.addedFriend(new FileFriend(URI.create(tok[0].trim()), tok[1].trim(), tok[2].trim(), tok[3].trim()));
			}
		} catch (IOException e) {
			logger.error("Failed reading friends from "+file, e);
		}
	}

	//-------------------------------------------------------------------
	public String toString() {
		return "File social network";
	}

	//===================================================================
	static class FileFriend implements Friend {
		private URI id;
		private String user, firstName, lastName;

		FileFriend(URI id, String user, String firstName, String lastName) {
			this.id = id;
			this.user = user;
			this.firstName = firstName;
			this.lastName = lastName;
		}

		public URI getIdentifier() { return id; }

		public String getUser() { return user; }

		public String get(InfoType type) {
			switch (type) {
			case FIRSTNAME: return firstName;
			case LASTNAME : return lastName;
			default: return null;
			}
		}

		public boolean equals(Object o) {
			return (o instanceof Friend) && id.equals(((Friend)o).getIdentifier());
		}

		public int hashCode() {
			return id.hashCode();
		}

		public String toString() {
			return user+" ("+firstName+" "+lastName+", "+id+")";
		}
	}

}
