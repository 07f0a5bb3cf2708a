package de.rpgframework.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Hands commands to the registered {@link CommandBusListener}s.
 */
public class CommandBus {

	private final static Logger logger = Logger.getLogger("babylon");

	private static List<CommandBusListener> listeners = new ArrayList<>();

	//-------------------------------------------------------------------
	public static synchronized void registerBusCommandListener(CommandBusListener listener) {
		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	//-------------------------------------------------------------------
	/**
	 * The first listener that is willing to process the command handles it.
	 * @return The result of that listener, or an unprocessed result when no
	 *    listener accepts the command
	 */
	public static CommandResult fireCommand(Object src, CommandType type, Object... values) {
		List<CommandBusListener> copy;
		synchronized (CommandBus.class) {
			copy = new ArrayList<>(listeners);
		}
		for (CommandBusListener listener : copy) {
			if (listener.willProcessCommand(src, type, values)) {
				logger.debug(listener.getReadableName()+" handles "+type);
				return listener.handleCommand(src, type, values);
			}
		}
		logger.warn("No listener for "+type+" "+Arrays.toString(values));
		return new CommandResult(type, false, "No listener processes "+type, false);
	}

}
