package org.cymeren.shadowrun.gen.event;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class GenerationEventDispatcher {

	private final static Logger logger = Logger.getLogger("shadowrun.gen");

	private static List<GenerationEventListener> listener = new ArrayList<>();

	//-------------------------------------------------------------------
	public static void addListener(GenerationEventListener callback) {
		if (!listener.contains(callback))
			listener.add(callback);
	}

	//-------------------------------------------------------------------
	public static void fireEvent(GenerationEvent event) {
		logger.debug("fire "+event);
		for (GenerationEventListener callback : new ArrayList<>(listener)) {
			try {
				callback.handleGenerationEvent(event);
			} catch (Exception e) {
				logger.error("Error delivering generation event "+event+" to "+callback, e);
			}
		}
	}

}
