package org.cymeren.rpgframework.api;

/**
 * Is informed of events fired on the {@link BabylonEventBus}.
 */
public interface BabylonEventListener {

	public void handleEvent(BabylonEventType type, Object... values);

}
