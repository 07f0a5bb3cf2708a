/*
 * Static registry that hands each fired generation event to every registered listener still
 * reachable; listeners are held weakly, so registering alone does not keep them alive.
 */
package org.cymeren.shadowrun.gen.event;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class GenerationEventDispatcher {

	private final static Logger logger = Logger.getLogger("shadowrun.gen");

	/** Held weakly: pages and screens that are dropped are not kept */
	private static List<WeakReference<GenerationEventListener>> listeners = new ArrayList<>();

	//-------------------------------------------------------------------
	public static void addListener(GenerationEventListener callback) {
		// Drops references whose listener was collected, then adds the callback only if that same
		// instance is not yet registered.
		listeners.removeIf(ref -> ref.get()==null);
		if (listeners.stream().noneMatch(ref -> ref.get()==callback))
			listeners.add(new WeakReference<>(callback));
	}

	//-------------------------------------------------------------------
	public static void removeListener(GenerationEventListener callback) {
		listeners.removeIf(ref -> ref.get()==callback);
	}

	//-------------------------------------------------------------------
	public static void fireEvent(GenerationEvent event) {
		logger.debug("fire "+event);
		// Walks a copy, so a listener may add or remove listeners while handling; an exception
		// from one is logged and the others still get the event.
		for (WeakReference<GenerationEventListener> ref : new ArrayList<>(listeners)) {
			GenerationEventListener callback = ref.get();
			if (callback==null)
				continue;
			try {
				callback.handleGenerationEvent(event);
			} catch (Exception e) {
				logger.error("Error delivering generation event "+event+" to "+callback, e);
			}
		}
	}

}
