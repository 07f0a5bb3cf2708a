package de.rpgframework.core;

/**
 * Is informed of events fired on the {@link EventBus}.
 */
public interface EventBusListener {

	public void handleEvent(Object src, EventType type, Object... values);

}
