/*
 * Receives each event sent through GenerationEventDispatcher.
 */
package org.cymeren.shadowrun.gen.event;

public interface GenerationEventListener {

	public void handleGenerationEvent(GenerationEvent event);

}
