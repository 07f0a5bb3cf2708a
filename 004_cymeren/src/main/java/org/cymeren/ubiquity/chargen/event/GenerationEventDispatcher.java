/*
 * Passes generation events to the registered listeners through one static list shared by every
 * generator, leveller and screen that uses it. A listener is kept only once, and fireEvent hands
 * each event to the listeners in the order they registered.
 */
package org.cymeren.ubiquity.chargen.event;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class GenerationEventDispatcher {

	private static Logger logger = Logger.getLogger("ubiquity.chargen");

	/**
	 * Static, so registrations last until they are removed and are shared by all characters.
	 */
	private static List<GenerationEventListener> listeners = new ArrayList<GenerationEventListener>();

	//--------------------------------------------------------------------
	public static void addListener(GenerationEventListener listener) {
		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	//--------------------------------------------------------------------
	public static void removeListener(GenerationEventListener listener) {
		listeners.remove(listener);
	}

	//--------------------------------------------------------------------
	public static void fireEvent(GenerationEvent event) {
		logger.debug("fire "+event);
		// Iterates a copy, so a listener may add or remove listeners while it handles an event
		// without disturbing this loop.
		for (GenerationEventListener listener : new ArrayList<GenerationEventListener>(listeners))
			listener.handleGenerationEvent(event);
	}

}
