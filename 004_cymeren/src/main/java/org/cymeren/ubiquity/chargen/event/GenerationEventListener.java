/*
 * Receives each generation event it is notified of.
 */
package org.cymeren.ubiquity.chargen.event;

public interface GenerationEventListener {

	public void handleGenerationEvent(GenerationEvent event);

}
