/*
 * Delivers each event to every registered listener, in registration order, on the caller's thread.
 */
package de.rpgframework.core;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Informs the registered {@link EventBusListener}s of framework events.
 */
public class EventBus {

	private final static Logger logger = Logger.getLogger("babylon");

	private static List<EventBusListener> listeners = new ArrayList<>();

	//-------------------------------------------------------------------
	public static synchronized void addListener(EventBusListener listener) {
		// A listener that is already registered is not added again, so it gets each event once.
		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	//-------------------------------------------------------------------
	public static void fireEvent(Object src, EventType type, Object... values) {
		List<EventBusListener> copy;
		synchronized (EventBus.class) {
			// Delivery works on a copy made under the lock, so listeners can register during
			// delivery without a ConcurrentModificationException.
			copy = new ArrayList<>(listeners);
		}
		for (EventBusListener listener : copy) {
			try {
				listener.handleEvent(src, type, values);
			} catch (Exception e) {
				// A failing listener is logged and skipped, so the listeners after it still get
				// the event.
				logger.error("Error delivering "+type+" to "+listener,e);
			}
		}
	}

}
