/*
 * Keeps one static listener list for the whole program; registration and copying are synchronized,
 * while delivery runs on the firing thread over a snapshot.
 */
package org.cymeren.rpgframework.api;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Informs the registered {@link BabylonEventListener}s of events
 * like messages for the user.
 */
public class BabylonEventBus {

	private final static Logger logger = Logger.getLogger("babylon");

	private static List<BabylonEventListener> listeners = new ArrayList<>();

	//-------------------------------------------------------------------
	public static synchronized void add(BabylonEventListener listener) {
		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	//-------------------------------------------------------------------
	public static void fireEvent(BabylonEventType type, Object... values) {
		List<BabylonEventListener> copy;
		synchronized (BabylonEventBus.class) {
			// Delivering over a copy lets listeners register others during an event without a
			// ConcurrentModificationException; listeners added meanwhile receive only later
			// events.
			copy = new ArrayList<>(listeners);
		}
		for (BabylonEventListener listener : copy) {
			try {
				listener.handleEvent(type, values);
			} catch (Exception e) {
				logger.error("Error delivering "+type+" to "+listener,e);
			}
		}
	}

}
