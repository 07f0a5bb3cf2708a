package de.rpgframework.core;

/**
 * Processes commands sent on the {@link CommandBus}.
 */
public interface CommandBusListener {

	public boolean willProcessCommand(Object src, CommandType type, Object... values);

	public CommandResult handleCommand(Object src, CommandType type, Object... values);

	public String getReadableName();

}
